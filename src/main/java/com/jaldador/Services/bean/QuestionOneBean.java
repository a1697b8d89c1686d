package com.jaldador.Services.bean;

import java.io.Serializable;
import java.util.List;

/**
 * First level of a report form: one page with its title and its items.
 */
public class QuestionOneBean implements Serializable {
    private String name;
    private List<QuestionSecondBean> nodes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<QuestionSecondBean> getNodes() {
        return nodes;
    }

    public void setNodes(List<QuestionSecondBean> nodes) {
        this.nodes = nodes;
    }
}
