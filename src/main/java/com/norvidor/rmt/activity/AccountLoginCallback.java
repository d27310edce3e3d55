/*
 * Finishes an account request for an AccountContext. When the result reports error 0 it copies the
 * returned nickname onto the owner's account, and in every case it stores, records and saves that
 * account through the application-wide userInfoUnit. It then branches on the login activity's
 * loginType. Type 1 shows a toast if a gift was already claimed and otherwise calls onGiftLogin.
 * Type 2 calls onTargetLogin when targetData is set. Any other value starts an
 * AccountRefreshThread.
 */
package com.norvidor.rmt.activity;

import com.norvidor.rmt.R;
import com.norvidor.rmt.RmtApplaction;
import com.norvidor.rmt.common.AccountCache;
import com.norvidor.rmt.common.AccountUnit;
import com.norvidor.rmt.common.AppUtils;
import com.norvidor.rmt.net.data.AccountHttpResult;

final class AccountLoginCallback implements AccountUnit.OnAccountResultListener
{
    final AccountContext owner;

    AccountLoginCallback( AccountContext owner0 ){
        owner = owner0;
    }

    @Override
    public final void onResult( AccountHttpResult result )
    {
        // A null result or a nonzero error keeps the earlier nickname, and the saves below still
        // run with it.
        if ( result != null && result.getError() == 0 )
        {
            owner.account.setNickname( result.getNickname() );
        }

        RmtApplaction.userInfoUnit.setAccount( owner.account );
        // The password is read from the static AccountCache field, not from the result.
        RmtApplaction.userInfoUnit.saveUserInfo( owner.account.getNickname(), owner.account.getUserid(), AccountCache.password, 2, "" );
        RmtApplaction.userInfoUnit.save();

        // The activity reached through owner.listener supplies loginType, targetData and
        // loginHandler for the branches below.
        if ( owner.listener.activity.loginType == 1 )
        {
            if ( RmtApplaction.giftUnit.hasGotGift( RmtApplaction.userInfoUnit.getUserInfo().getEmail() ) )
            {
                AppUtils.showToast( owner.listener.activity, R.string.questionnaire_already_getgift1 );
            }
            else
            {
                owner.listener.activity.loginHandler.onGiftLogin();
            }
        }
        else if ( owner.listener.activity.loginType == 2 )
        {
            // With loginType 2 and no targetData, nothing further happens after the save.
            if ( owner.listener.activity.targetData != null )
            {
                owner.listener.activity.loginHandler.onTargetLogin();
            }
        }
        else
        {
            new AccountRefreshThread( this ).start();
        }
    }
}
