/*
 * Immutable holder of one user id, built by BillingApi.getUserState from the stored order state.
 */
package cn.cmgame.billing.util;

/**
 * The order state kept for a player: the id of the user who ordered.
 */
public class UserState {
    private final String userId;

    public UserState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
