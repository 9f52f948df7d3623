/*
 * Exercises SessionManager's cached login record and InviteManager's invite saving under
 * Robolectric. The first test takes the one SessionManager instance through its empty, saved,
 * cleared and plain-text states, reading the raw value that CacheStore keeps under the CACHE
 * group. The second test saves an inviter user row and sends invites, which run on worker threads.
 * It then joins those threads and counts invite rows for each phone with a synchronous BmobQuery.
 */
package com.myapp.fzdt.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.myapp.fzdt.App;
import com.myapp.fzdt.user.beans.invite;
import com.myapp.fzdt.user.beans.user;
import com.myapp.fzdt.user.login.OauthInfo;
import com.myapp.fzdt.util.CacheStore;
import com.myapp.fzdt.util.CryptoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.bmob.v3.BmobQuery;

@RunWith(RobolectricTestRunner.class)
public class SessionInviteTest {

    @Test
    public void sessionIsStoredEncryptedReadBackAndCleared() throws Exception {
        // The three asserts that follow expect no cached session when the test starts.
        SessionManager session = SessionManager.getInstance();
        assertFalse(session.isLoggedIn());
        assertFalse(session.isVip());
        assertFalse(session.needsVipRefresh());

        // The stored value is read back through CryptoUtil.decrypt, so saveUserInfo writes
        // ciphertext. The JSON inside carries the userid, and the true flag comes back as isVip.
        session.saveUserInfo(new OauthInfo("u1", 2.5, true));
        String stored = (String) CacheStore.getInstance().get("CACHE", "CACHE_USER_INFO_LOCAL", "");
        assertTrue(CryptoUtil.decrypt(stored).contains("\"userid\":\"u1\""));
        assertEquals(2.5, session.getUserInfo().balance, 0);
        assertTrue(session.isLoggedIn());
        assertTrue(session.isVip());

        session.clearUserInfo();
        assertNull(session.getUserInfo());
        assertFalse(session.isVip());

        // A session stored unencrypted is still read.
        CacheStore.getInstance().put("CACHE", "CACHE_USER_INFO_LOCAL", "{\"userid\":\"u2\"}");
        // getUserInfo also accepts a value that was never encrypted, so a record written as plain
        // JSON stays readable.
        assertEquals("u2", session.getUserInfo().userid);
        // needsVipRefresh follows this cached boolean directly.
        CacheStore.getInstance().put("CACHE", "CACHE_VIP_REUPDATA_LOCAL", true);
        assertTrue(session.needsVipRefresh());
    }

    @Test
    public void inviteIsSavedOnceAndOnlyForAKnownCode() throws Exception {
        // initAfterAgree runs before any Bmob save or query in this test.
        App.getInstance().initAfterAgree();
        user inviter = new user();
        inviter.setInvitecode("ZZ99ZZ");
        inviter.saveSync();
        InviteManager invites = InviteManager.getInstance();

        // NOPE00 matches no user's invitecode, so it produces no row, while ZZ99ZZ matches the
        // inviter saved above.
        invites.sendInvite("NOPE00", "13900000002", true);
        invites.sendInvite("ZZ99ZZ", "13900000003", true);
        // sendInvite returns before its work is done, so rows are counted only after the workers
        // have been joined.
        waitForWorkers();
        assertEquals(0, invitesOf("13900000002"));
        assertEquals(1, invitesOf("13900000003"));

        // Sending the same code and phone a second time leaves the count at 1, so no duplicate
        // invite is saved for a phone.
        invites.sendInvite("ZZ99ZZ", "13900000003", true);
        waitForWorkers();
        assertEquals(1, invitesOf("13900000003"));
    }

    private static int invitesOf(String phone) throws Exception {
        // Counts the invite rows whose phoneNum equals the given phone.
        return new BmobQuery<invite>().addWhereEqualTo("phoneNum", phone).findObjectsSync(invite.class).size();
    }

    /** InviteManager works on plain unnamed threads, started in this test's thread group. */
    private static void waitForWorkers() throws InterruptedException {
        // Thread.enumerate copies at most 64 threads of the current group and returns how many it
        // copied, so any threads past 64 are not joined.
        Thread[] threads = new Thread[64];
        for (int i = 0, n = Thread.enumerate(threads); i < n; i++) {
            // Only default-named threads are joined, each for up to 3 seconds, so a stuck worker
            // slows the test down but never blocks it.
            if (threads[i].getName().startsWith("Thread-")) {
                threads[i].join(3000);
            }
        }
    }
}
