/*
 * Input filter that caps the text length at the given maximum, using the platform LengthFilter
 * unchanged.
 */
package com.jaldador.Utils.ToolUtil;

import android.text.InputFilter;

/**
 * @function:  限制输入的最大字数
 */

public class MaxLengthFilterUtils extends InputFilter.LengthFilter {

    public MaxLengthFilterUtils(int max) {
        super(max);
    }
}
