/*
 * Plain holder for one frequently asked question: a category tip, a title and a message, exposed
 * both as public fields and through matching getters and setters.
 */
package com.pelvodex.paymentmain.vo;

/**
 * @description 常见问题
 **/
public class FAQuestionVo {
    public String questionTip;//常见问题类别
    public String questionTitle;//常见问题标题
    public String questionMsg;//常见问题消息

    /**
     * Getters and setters read and write the same public fields, so both access paths see one
     * value.
     */
    public String getQuestionTip() {
        return questionTip;
    }

    public void setQuestionTip(String questionTip) {
        this.questionTip = questionTip;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public void setQuestionTitle(String questionTitle) {
        this.questionTitle = questionTitle;
    }

    public String getQuestionMsg() {
        return questionMsg;
    }

    public void setQuestionMsg(String questionMsg) {
        this.questionMsg = questionMsg;
    }
}
