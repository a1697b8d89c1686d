package com.jaldador.Services.adapter;

import com.jaldador.Services.bean.QuestionThreeBean;

import java.util.List;

/**
 * Input rows of the monthly report's sub-list dialog; the rows work as in ListInputAdapter.
 */
public class ListEditAdapter extends ListInputAdapter {

    public ListEditAdapter(List<QuestionThreeBean> list) {
        super(list);
    }
}
