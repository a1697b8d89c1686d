/*
 * Copies answer values from one two-level question list into another by matching second-level
 * nodes by name. list1's nodes are changed in place and list1 is returned. Every source node is
 * checked against every target node in every group, so the groups need not line up in order.
 */
package com.jaldador.Utils.ToolUtil;

import com.jaldador.Services.bean.QuestionOneBean;
import com.jaldador.Services.bean.QuestionSecondBean;

import java.util.List;
import java.util.ListIterator;

public class ChangeListUtils {
    public static List<QuestionOneBean> changeListValue(List<QuestionOneBean> list1,List<QuestionOneBean> list2) {
        ListIterator<QuestionOneBean> sourceIterator = list2.listIterator();
        while (sourceIterator.hasNext()) {
            QuestionOneBean source = sourceIterator.next();
            ListIterator<QuestionOneBean> targetIterator = list1.listIterator();
            while (targetIterator.hasNext()) {
                QuestionOneBean target = targetIterator.next();
                ListIterator<QuestionSecondBean> sourceNodeIterator = source.getNodes().listIterator();
                while (sourceNodeIterator.hasNext()) {
                    QuestionSecondBean sourceNode = sourceNodeIterator.next();
                    ListIterator<QuestionSecondBean> targetNodeIterator = target.getNodes().listIterator();
                    while (targetNodeIterator.hasNext()) {
                        QuestionSecondBean targetNode = targetNodeIterator.next();
                        // A node whose getName is null in the target list throws a
                        // NullPointerException here.
                        if (targetNode.getName().equals(sourceNode.getName())) {
                            targetNode.setValue(sourceNode.getValue());
                            // Only the first same-named node within each target group is updated;
                            // other groups are still visited. If two source nodes share a name,
                            // the one met later wins.
                            break;
                        }
                    }
                }
            }
        }
        return list1;
    }
    public static List<QuestionOneBean> changeListValue1(List<QuestionOneBean> list1,List<QuestionOneBean> list2) {

        for (QuestionOneBean source : list2) {
            for (QuestionOneBean target : list1) {
                for (QuestionSecondBean sourceNode : source.getNodes()) {
                    for (QuestionSecondBean targetNode : target.getNodes()) {
                        // With no break, every same-named node in every target group is updated,
                        // for example both of two nodes named "a" in one group.
                        if (targetNode.getName().equals(sourceNode.getName())) {
                            targetNode.setValue(sourceNode.getValue());
                        }
                    }
                }
            }
        }
        return list1;
    }
}
