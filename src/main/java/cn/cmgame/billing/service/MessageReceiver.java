/*
 * Reacts to a broadcast by waiting a random delay and then fetching push messages for the
 * configured game, at most once per AD_INTERVAL_MS, and showing one of them as a notification.
 * Installed games that answer ACTION_GAME with CATEGORY_GAMES are found through the package
 * manager. The shared preferences of one of those games serve as a common store: SP_KEY marks
 * which game holds it, and each message id maps to "0" for unseen or "1" for shown.
 * dispatchMessages chooses the store and the message, and showNotification posts the message and
 * records it as shown; pendingFound carries state between these two steps.
 */
package cn.cmgame.billing.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import cn.cmgame.billing.api.BillingApi;
import cn.cmgame.billing.model.MessageInfo;
import cn.cmgame.sdk.util.ResourceUtil;

import java.util.Date;
import java.util.List;
import java.util.Random;

public class MessageReceiver extends BroadcastReceiver {

    public static final String SP_NAME = "message_sp";
    public static final String SP_KEY = "message_sp_key";
    public static final String ACTION_GAME = "android.intent.action.CHINAMOBILE_OMS_GAME";
    public static final String CATEGORY_GAMES = "android.intent.category.CHINAMOBILE_GAMES";

    private static final String AD_TIME_KEY = "lastMessageAdTime";
    /**
     * This is the gap that must pass since the time saved under AD_TIME_KEY; with 1000 ms, a
     * broadcast handled 1500 ms after the last fetch passes the check, and one handled 800 ms
     * after does not.
     */
    private static final long AD_INTERVAL_MS = 1000L;

    public boolean isSending;
    /**
     * Set when an unseen message is chosen and cleared at the start of showNotification; it must
     * be false when dispatchMessages starts, or no new message is picked.
     */
    public boolean pendingFound;

    @Override
    public void onReceive(final Context context, Intent data) {
        // Random delay of up to one minute before fetching messages
        int delay = new Random().nextInt(60000);
        // new Handler() binds to the calling thread's looper, and onReceive runs on the main
        // thread by default; nextInt(60000) gives a delay from 0 to 59999 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Re-initializes BillingApi whenever the instance, its context or its config is
                // missing, because the fetch below reads the game id from the config.
                if (BillingApi.getInstance() == null || BillingApi.getContext() == null || BillingApi.getInstance() != null && BillingApi.getInstance().getConfig() == null) {
                    BillingApi.init(context);
                }
                if (shouldShowAd(context)) {
                    // The time is stored before the fetch starts, so a failed or empty fetch still
                    // counts toward the interval.
                    BillingApi.putSetting(AD_TIME_KEY, String.valueOf(new Date().getTime()));
                    MessageInfo.fetchPushMessages(BillingApi.getInstance().getConfig().getGameId(), new MessageInfo.MessageListCallback() {
                        @Override
                        public void onError(String err) {
                        }

                        @Override
                        public void onMessageList(List<MessageInfo> messages) {
                            if (messages != null && !messages.isEmpty()) {
                                dispatchMessages(context, messages);
                            }
                        }
                    });
                }
            }
        }, delay);
    }

    /**
     * An absent or empty stored time allows a fetch, while an unparsable one blocks it because the
     * catch returns false; a stored time later than now also blocks until now exceeds lastTime
     * plus AD_INTERVAL_MS.
     */
    private boolean shouldShowAd(Context context) {
        String value = BillingApi.getSetting(AD_TIME_KEY);
        boolean show = true;
        if (!TextUtils.isEmpty(value)) {
            try {
                Long lastTime = Long.valueOf(value);
                Long now = Long.valueOf((new Date()).getTime());
                show = now - lastTime > AD_INTERVAL_MS;
            } catch (Exception e) {
                return false;
            }
        }
        return show;
    }

    private List<ResolveInfo> queryAdActivities(Context context) {
        Intent intent = new Intent(ACTION_GAME);
        intent.addCategory(CATEGORY_GAMES);
        // Flags of 0 return every matching activity, which may include this app's own.
        return context.getPackageManager().queryIntentActivities(intent, 0);
    }

    // Index of the first game whose shared preferences already hold the message store marker, or -1
    private int findProviderIndex(Context context, List<ResolveInfo> activities) {
        Context ctx = null;
        for (ResolveInfo resolveInfo : activities) {
            try {
                ctx = context.createPackageContext(resolveInfo.activityInfo.packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }
            SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            if (!TextUtils.isEmpty(sp.getString(SP_KEY, ""))) {
                // indexOf returns the first equal entry, which is this one unless the list holds
                // duplicates.
                return activities.indexOf(resolveInfo);
            }
        }
        return -1;
    }

    private void dispatchMessages(Context context, List<MessageInfo> messages) {
        List<ResolveInfo> activities = queryAdActivities(context);
        // A value of -1 means no game's preferences hold SP_KEY yet.
        int providerIndex = findProviderIndex(context, activities);
        MessageInfo pendingMessage = null;

        if (providerIndex != -1) {
            ResolveInfo resolveInfo = activities.get(providerIndex);
            Context ctx = null;
            try {
                ctx = context.createPackageContext(resolveInfo.activityInfo.packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            }
            SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            // Pick the first message not yet shown ("0")
            for (MessageInfo message : messages) {
                // A missing id reads as "0", so messages never recorded count as unseen; once
                // pendingFound is true, later messages are passed over, so the first unseen
                // message in list order wins.
                if (message != null && !pendingFound && "0".equals(sp.getString(message.getMessageId(), "0"))) {
                    pendingFound = true;
                    pendingMessage = message;
                }
            }
            // If every message is already marked "1", nothing is shown and pendingFound stays
            // false.
            if (pendingFound) {
                showNotification(context, sp, pendingMessage);
            }
        } else {
            // No store yet: mark the first game as the message store
            ResolveInfo defaultInfo = activities.get(0);
            Context ctx = null;
            try {
                ctx = context.createPackageContext(defaultInfo.activityInfo.packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            }
            SharedPreferences sp = ctx.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
            // commit writes synchronously, so the marker is in place before the shown flag is
            // written; the first message is then shown without checking its flag.
            sp.edit().putString(SP_KEY, "key").commit();
            showNotification(context, sp, messages.get(0));
        }
    }

    private void showNotification(Context context, SharedPreferences sp, MessageInfo messageInfo) {
        // Cleared first so that the next dispatch can pick a message again, even when nothing is
        // posted below.
        pendingFound = false;
        if (messageInfo != null) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String title = messageInfo.getTitle();
            // A message with an empty title is neither posted nor marked as shown, so it stays
            // eligible next time.
            if (!TextUtils.isEmpty(title)) {
                int icon = ResourceUtil.getDrawableId("gc_notification_icon");
                long when = System.currentTimeMillis();
                Notification notification = new Notification(icon, title, when);
                // FLAG_AUTO_CANCEL removes the notification when the user taps it, and the tap
                // fires an ACTION_VIEW intent for the message link.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(messageInfo.getLink()));
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                notification.setLatestEventInfo(context, title, messageInfo.getContent(), pendingIntent);
                // The message id doubles as the notification id, so it must parse as an int; a
                // later message with the same id replaces the earlier notification instead of
                // adding a new one.
                nm.notify(Integer.valueOf(messageInfo.getMessageId()).intValue(), notification);
                // Mark the message as shown
                sp.edit().putString(messageInfo.getMessageId(), "1").commit();
            }
        }
    }



}
