/*
 * Public result holder passed to RewardedDetailsListner by notifyUserRewardDetails.
 */
package com.cyveria.android;

import java.util.List;

public class UserRewardDetails {
    public List ReferredUsers;
    public String TotalClaimed, PendingToRedeem, TotalPending, TotalRewarded, RewardType;
}
