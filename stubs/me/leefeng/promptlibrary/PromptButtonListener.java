// Stand-in for PromptDialog's PromptButtonListener: called when a PromptButton is clicked.
package me.leefeng.promptlibrary;

public interface PromptButtonListener {
    void onClick(PromptButton button);
}
