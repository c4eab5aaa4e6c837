/*
 * Holds the day's points reply as one total followed by eleven task triples, each made of a points
 * value, a done count and a maximum count, all boxed Integers. Every accessor is a plain read or
 * write with no check, so a missing value is null and a done count above its maximum is stored as
 * given. Each triple matches the points, times and maximum arguments of GetJiFen's constructor,
 * which also takes a code.
 */
package com.elmetix.wlb_man.moudle.jifen;

/** Today's points of the account: its total, and for each task the points it gives, how often it was done and may be done. */
public class AccountTodayPointBO {
    /**
     * The day's total. Nothing here sums the task points into it, so it is whatever the reply
     * sends, and null when absent.
     */
    private Integer points;
    /**
     * Points for one completed task. GetJiFen takes points as an int, so passing a null one there
     * throws NullPointerException on unboxing, while its times and maximum may stay null.
     */
    private Integer perfectAccountPoints;
    /**
     * How many times the task has been done so far. To get what is left, subtract it from the
     * maximum below after checking that neither is null: for example, maximum 3 and times 1 leave
     * 2.
     */
    private Integer perfectAccountTimes;
    /**
     * Nothing ties the maximum to the count above, so a reply with times 4 and maximum 3 is kept
     * as is, and a remaining count worked out from them goes negative: 3 minus 4 is -1.
     */
    private Integer maxPerfectAccountTimes;
    /**
     * The company-profile task uses the same order of points, times and maximum, as does every
     * group below.
     */
    private Integer perfectCompanyPoints;
    private Integer perfectCompanyTimes;
    private Integer maxPerfectCompanyTimes;
    /**
     * Bank-card task triple. Each field is independent, so a reply may fill in points but leave
     * times null.
     */
    private Integer bindBankCardPoints;
    private Integer bindBankCardTimes;
    private Integer maxBindBankCardTimes;
    /**
     * Recharge task triple, with the same shape and the same null handling as the groups above.
     */
    private Integer rechargePoints;
    private Integer rechargeTimes;
    private Integer maxRechargeTimes;
    /**
     * Deposit-payment task triple. The setters accept any Integer, negative ones included, since
     * nothing checks the range.
     */
    private Integer payDepositPoints;
    private Integer payDepositTimes;
    private Integer maxPayDepositTimes;
    /**
     * Sign-in task triple: with a maximum of 1 and times of 1, subtraction leaves 0, so the task
     * is used up for the day.
     */
    private Integer signInPoints;
    private Integer signInTimes;
    private Integer maxSignInTimes;
    /**
     * Delivery task triple, kept apart from the direct-delivery triple below, so each has its own
     * count and maximum.
     */
    private Integer deliveryPoints;
    private Integer deliveryTimes;
    private Integer maxDeliveryTimes;
    private Integer directDeliveryPoints;
    private Integer directDeliveryTimes;
    private Integer maxDirectDeliveryTimes;
    /**
     * Online-transaction task triple, with the same shape.
     */
    private Integer onlineTransactionPoints;
    private Integer onlineTransactionTimes;
    private Integer maxOnlineTransactionTimes;
    /**
     * Comment task triple, following the same rules as the others.
     */
    private Integer commentPoints;
    private Integer commentTimes;
    private Integer maxCommentTimes;
    /**
     * Last triple, for the contact-line task. Adding a task means adding all three fields and
     * their six accessors, since no map or list holds them.
     */
    private Integer contactLinePoints;
    private Integer contactLineTimes;
    private Integer maxContactLineTimes;

    /**
     * The getters return the stored boxed value itself, null included, and none of them supplies 0
     * in place of a missing value.
     */
    public Integer getPoints() {
        return points;
    }

    /**
     * The setters store their argument without checks, so setting null turns a value back into a
     * missing one.
     */
    public void setPoints(Integer points) {
        this.points = points;
    }

    public Integer getPerfectAccountPoints() {
        return perfectAccountPoints;
    }

    public void setPerfectAccountPoints(Integer perfectAccountPoints) {
        this.perfectAccountPoints = perfectAccountPoints;
    }

    public Integer getPerfectAccountTimes() {
        return perfectAccountTimes;
    }

    public void setPerfectAccountTimes(Integer perfectAccountTimes) {
        this.perfectAccountTimes = perfectAccountTimes;
    }

    /**
     * The maximum getters return what the reply sent; if it sent none, callers get null rather
     * than a zero or an unlimited maximum.
     */
    public Integer getMaxPerfectAccountTimes() {
        return maxPerfectAccountTimes;
    }

    public void setMaxPerfectAccountTimes(Integer maxPerfectAccountTimes) {
        this.maxPerfectAccountTimes = maxPerfectAccountTimes;
    }

    public Integer getPerfectCompanyPoints() {
        return perfectCompanyPoints;
    }

    public void setPerfectCompanyPoints(Integer perfectCompanyPoints) {
        this.perfectCompanyPoints = perfectCompanyPoints;
    }

    public Integer getPerfectCompanyTimes() {
        return perfectCompanyTimes;
    }

    public void setPerfectCompanyTimes(Integer perfectCompanyTimes) {
        this.perfectCompanyTimes = perfectCompanyTimes;
    }

    public Integer getMaxPerfectCompanyTimes() {
        return maxPerfectCompanyTimes;
    }

    public void setMaxPerfectCompanyTimes(Integer maxPerfectCompanyTimes) {
        this.maxPerfectCompanyTimes = maxPerfectCompanyTimes;
    }

    public Integer getBindBankCardPoints() {
        return bindBankCardPoints;
    }

    public void setBindBankCardPoints(Integer bindBankCardPoints) {
        this.bindBankCardPoints = bindBankCardPoints;
    }

    public Integer getBindBankCardTimes() {
        return bindBankCardTimes;
    }

    public void setBindBankCardTimes(Integer bindBankCardTimes) {
        this.bindBankCardTimes = bindBankCardTimes;
    }

    public Integer getMaxBindBankCardTimes() {
        return maxBindBankCardTimes;
    }

    public void setMaxBindBankCardTimes(Integer maxBindBankCardTimes) {
        this.maxBindBankCardTimes = maxBindBankCardTimes;
    }

    public Integer getRechargePoints() {
        return rechargePoints;
    }

    public void setRechargePoints(Integer rechargePoints) {
        this.rechargePoints = rechargePoints;
    }

    public Integer getRechargeTimes() {
        return rechargeTimes;
    }

    public void setRechargeTimes(Integer rechargeTimes) {
        this.rechargeTimes = rechargeTimes;
    }

    public Integer getMaxRechargeTimes() {
        return maxRechargeTimes;
    }

    public void setMaxRechargeTimes(Integer maxRechargeTimes) {
        this.maxRechargeTimes = maxRechargeTimes;
    }

    public Integer getPayDepositPoints() {
        return payDepositPoints;
    }

    public void setPayDepositPoints(Integer payDepositPoints) {
        this.payDepositPoints = payDepositPoints;
    }

    public Integer getPayDepositTimes() {
        return payDepositTimes;
    }

    public void setPayDepositTimes(Integer payDepositTimes) {
        this.payDepositTimes = payDepositTimes;
    }

    public Integer getMaxPayDepositTimes() {
        return maxPayDepositTimes;
    }

    public void setMaxPayDepositTimes(Integer maxPayDepositTimes) {
        this.maxPayDepositTimes = maxPayDepositTimes;
    }

    public Integer getSignInPoints() {
        return signInPoints;
    }

    public void setSignInPoints(Integer signInPoints) {
        this.signInPoints = signInPoints;
    }

    public Integer getSignInTimes() {
        return signInTimes;
    }

    public void setSignInTimes(Integer signInTimes) {
        this.signInTimes = signInTimes;
    }

    public Integer getMaxSignInTimes() {
        return maxSignInTimes;
    }

    public void setMaxSignInTimes(Integer maxSignInTimes) {
        this.maxSignInTimes = maxSignInTimes;
    }

    public Integer getDeliveryPoints() {
        return deliveryPoints;
    }

    public void setDeliveryPoints(Integer deliveryPoints) {
        this.deliveryPoints = deliveryPoints;
    }

    public Integer getDeliveryTimes() {
        return deliveryTimes;
    }

    public void setDeliveryTimes(Integer deliveryTimes) {
        this.deliveryTimes = deliveryTimes;
    }

    public Integer getMaxDeliveryTimes() {
        return maxDeliveryTimes;
    }

    public void setMaxDeliveryTimes(Integer maxDeliveryTimes) {
        this.maxDeliveryTimes = maxDeliveryTimes;
    }

    public Integer getDirectDeliveryPoints() {
        return directDeliveryPoints;
    }

    public void setDirectDeliveryPoints(Integer directDeliveryPoints) {
        this.directDeliveryPoints = directDeliveryPoints;
    }

    public Integer getDirectDeliveryTimes() {
        return directDeliveryTimes;
    }

    public void setDirectDeliveryTimes(Integer directDeliveryTimes) {
        this.directDeliveryTimes = directDeliveryTimes;
    }

    public Integer getMaxDirectDeliveryTimes() {
        return maxDirectDeliveryTimes;
    }

    public void setMaxDirectDeliveryTimes(Integer maxDirectDeliveryTimes) {
        this.maxDirectDeliveryTimes = maxDirectDeliveryTimes;
    }

    public Integer getOnlineTransactionPoints() {
        return onlineTransactionPoints;
    }

    public void setOnlineTransactionPoints(Integer onlineTransactionPoints) {
        this.onlineTransactionPoints = onlineTransactionPoints;
    }

    public Integer getOnlineTransactionTimes() {
        return onlineTransactionTimes;
    }

    public void setOnlineTransactionTimes(Integer onlineTransactionTimes) {
        this.onlineTransactionTimes = onlineTransactionTimes;
    }

    public Integer getMaxOnlineTransactionTimes() {
        return maxOnlineTransactionTimes;
    }

    public void setMaxOnlineTransactionTimes(Integer maxOnlineTransactionTimes) {
        this.maxOnlineTransactionTimes = maxOnlineTransactionTimes;
    }

    public Integer getCommentPoints() {
        return commentPoints;
    }

    public void setCommentPoints(Integer commentPoints) {
        this.commentPoints = commentPoints;
    }

    public Integer getCommentTimes() {
        return commentTimes;
    }

    public void setCommentTimes(Integer commentTimes) {
        this.commentTimes = commentTimes;
    }

    public Integer getMaxCommentTimes() {
        return maxCommentTimes;
    }

    public void setMaxCommentTimes(Integer maxCommentTimes) {
        this.maxCommentTimes = maxCommentTimes;
    }

    public Integer getContactLinePoints() {
        return contactLinePoints;
    }

    public void setContactLinePoints(Integer contactLinePoints) {
        this.contactLinePoints = contactLinePoints;
    }

    public Integer getContactLineTimes() {
        return contactLineTimes;
    }

    public void setContactLineTimes(Integer contactLineTimes) {
        this.contactLineTimes = contactLineTimes;
    }

    public Integer getMaxContactLineTimes() {
        return maxContactLineTimes;
    }

    public void setMaxContactLineTimes(Integer maxContactLineTimes) {
        this.maxContactLineTimes = maxContactLineTimes;
    }
}
