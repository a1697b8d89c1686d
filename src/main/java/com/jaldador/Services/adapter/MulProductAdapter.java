/*
 * Turns each option bean into its DINGER_NAME text and hands that list, with the names already
 * checked, to MulAdapter, which does the list work.
 */
package com.jaldador.Services.adapter;

import com.jaldador.Services.bean.ProductMainOptionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select list over the options' DINGER_NAME; getChoose() returns the checked names.
 */
public class MulProductAdapter extends MulAdapter {

    public MulProductAdapter(List<ProductMainOptionBean> list, List<String> choose) {
        super(names(list), choose);
    }

    /**
     * Keeps the input order, so row i shows option i; a null list throws NullPointerException in
     * the loop.
     */
    private static List<String> names(List<ProductMainOptionBean> list) {
        List<String> names = new ArrayList<>();
        for (ProductMainOptionBean bean : list) {
            names.add(bean.getDINGER_NAME());
        }
        return names;
    }
}
