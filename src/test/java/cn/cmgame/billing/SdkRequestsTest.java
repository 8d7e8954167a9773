/*
 * Runs each SDK request end to end. BillingApi is started on the Application from TestEnv.phone,
 * each call goes over HTTP to a local StandInServer, and its callback stores the answer in result
 * or the failure text in error. Tests wait with await until one of the two is set, then assert on
 * it. Before a second call in the same test they clear the slot they check, so the wait sees the
 * new answer. Robolectric supplies the Android classes, and ShadowToast records the texts of
 * toasts shown.
 */
package cn.cmgame.billing;

import static com.valvizo.standin.TestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.graphics.BitmapFactory;

import cn.cmgame.billing.api.BillingApi;
import cn.cmgame.billing.model.ConsumerCodeInfo;
import cn.cmgame.billing.model.GameDetail;
import cn.cmgame.billing.model.MessageInfo;
import cn.cmgame.billing.model.PackageInfo;
import cn.cmgame.billing.model.PurchaseInfo;
import cn.cmgame.billing.model.UserInfo;
import cn.cmgame.billing.model.UserToken;
import cn.cmgame.billing.net.ApiRequest;
import cn.cmgame.billing.response.LowestDiscountResponse;
import cn.cmgame.billing.response.UpdateVersionResponse;
import cn.cmgame.billing.util.Const;
import cn.cmgame.sdk.callback.Callback;
import cn.cmgame.sdk.config.ConfigParser;
import cn.cmgame.sdk.util.ResourceUtil;

import com.valvizo.standin.StandInServer;
import com.valvizo.standin.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The SDK's calls to its servers, each through ApiRequest and the XML parser, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkRequestsTest {
    /**
     * Started anew for each test, so state set on it, such as setPaid, doesn't carry into the next
     * test.
     */
    private StandInServer server;
    private Application app;
    /**
     * Atomic because callbacks may run on threads other than the test's. result takes any answer
     * object, and error takes the failure text.
     */
    private final AtomicReference<Object> result = new AtomicReference<Object>();
    private final AtomicReference<String> error = new AtomicReference<String>();

    @Before
    public void setUp() throws Exception {
        // BillingApi.init keeps this Application as its context, which ResourceUtil and SmsHelper
        // read later.
        server = StandInServer.start();
        app = TestEnv.phone();
        BillingApi.init(app);
    }

    @After
    public void tearDown() {
        // Runs after every test, including the one that has already stopped the server itself.
        server.stop();
    }

    private PurchaseInfo purchaseInfo() {
        // Asks BillingApi each time, so tests use the instance that init created.
        return BillingApi.getInstance().getPurchaseInfo();
    }

    private void awaitAnswer() {
        // Returns as soon as either slot is filled. A slot still set from an earlier call would
        // end the wait at once, which is why tests reset it before calling again.
        await(() -> result.get() != null || error.get() != null);
    }

    private UserInfo.LoginCallback loginCallback() {
        // A fresh callback for each login, writing into the shared slots.
        return new UserInfo.LoginCallback() {
            @Override
            public void onLogin(UserInfo user) {
                result.set(user);
            }

            @Override
            public void onError(String message) {
                error.set(message);
            }
        };
    }

    @Test
    public void loginWithPasswordGivesTheUserOrTheError() {
        // A correct password gives the user's id, balance and name as the server sends them.
        UserInfo.loginWithPassword("player1", "secret1", purchaseInfo(), loginCallback());
        awaitAnswer();
        UserInfo user = (UserInfo) result.get();
        assertEquals("10001", user.getUserId());
        assertEquals("500", user.getUserBalance());
        assertEquals("Player One", user.getUserName());

        // Cleared so the assertNull below shows that the wrong password gave no user; error is
        // still unset after the successful first call.
        result.set(null);
        UserInfo.loginWithPassword("player1", "wrong", purchaseInfo(), loginCallback());
        awaitAnswer();
        assertNull(result.get());
        // The server's message arrives unchanged as the error text.
        assertEquals("Wrong account or password", error.get());
    }

    @Test
    public void validateAccountRejectsEmptyFieldsAndSpaces() {
        // Each failing check returns false and shows a toast, read back from ShadowToast: first an
        // empty account, then a space in the account, then a space in the password.
        assertFalse(UserInfo.validateAccount(app, "", "secret1"));
        assertEquals("账号和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.validateAccount(app, "player 1", "secret1"));
        assertEquals("请输入有效的账号", ShadowToast.getTextOfLatestToast());
        assertFalse(UserInfo.validateAccount(app, "player1", "sec ret"));
        assertEquals("请输入有效的密码", ShadowToast.getTextOfLatestToast());
        // Only both fields non-empty and without spaces pass.
        assertTrue(UserInfo.validateAccount(app, "player1", "secret1"));
    }

    @Test
    public void userTokenIsIssuedForTheRandomCodeAndEncryptedImsi() {
        // The token request needs this random code along with the IMSI; setting it is the
        // precondition for success.
        Const.randomCode = "4321";
        UserToken.TokenCallback callback = new UserToken.TokenCallback() {
            @Override
            public void onToken(UserToken token) {
                result.set(token.getToken());
            }

            @Override
            public void onError(String message) {
                error.set(message);
            }
        };
        UserToken.requestUserToken(callback);
        awaitAnswer();
        // Tokens from the server start with "TK".
        assertTrue(((String) result.get()).startsWith("TK"));

        result.set(null);
        // With an empty random code no token comes back, and the error names the missing random
        // code or IMSI.
        Const.randomCode = "";
        UserToken.requestUserToken(callback);
        awaitAnswer();
        assertEquals("Missing random code or IMSI", error.get());
    }

    @Test
    public void chargingCodeIsSavedAndSubmittingItBillsOnlyWhenPaid() {
        // Fetching a charging code saves it in BillingApi's settings under the purchase's cache
        // key for that order. The test polls that setting, since the fetch reports nothing else.
        purchaseInfo().requestChargingCode("order-7");
        await(() -> BillingApi.getSetting(purchaseInfo().buildCacheKey("order-7")) != null);
        String code = BillingApi.getSetting(purchaseInfo().buildCacheKey("order-7"));
        // The saved code must equal what the server issued for this phone's IMEI and this order.
        assertEquals(server.getChargingCode(TestEnv.IMEI, "order-7"), code);

        PurchaseInfo.PurchaseCallback callback = new PurchaseInfo.PurchaseCallback() {
            @Override
            public void onSuccess() {
                result.set("paid");
            }

            @Override
            public void onError(String message) {
                error.set(message);
            }
        };
        // The server is not yet paid, so submitting the code gives the gc_billing_fail string
        // resource as the error.
        PurchaseInfo.submitSmsCode(purchaseInfo().getBuyUrl(), code, null, null, callback);
        awaitAnswer();
        assertEquals(ResourceUtil.getString("gc_billing_fail"), error.get());

        // Error cleared and payment switched on, so the next submit succeeds and result becomes
        // "paid".
        error.set(null);
        server.setPaid(true);
        PurchaseInfo.submitSmsCode(purchaseInfo().getBuyUrl(), code, null, null, callback);
        awaitAnswer();
        assertEquals("paid", result.get());

        // With a null callback the outcome shows only as a toast: the success text for the valid
        // code, the failure text for a malformed one.
        PurchaseInfo.submitSmsCode(purchaseInfo().getBuyUrl(), code, null, null, null);
        await(() -> "计费成功".equals(ShadowToast.getTextOfLatestToast()));
        PurchaseInfo.submitSmsCode(purchaseInfo().getBuyUrl(), "000000x", null, null, null);
        await(() -> "计费失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void subscriptionIsAuthorizedAfterAPaidSubscribe() {
        // Each onAuthResult adds two lists, subscribed then subscribable, so a size of 2 marks one
        // answer.
        final List<List<PackageInfo>> lists = new ArrayList<List<PackageInfo>>();
        PackageInfo.AuthCallback auth = new PackageInfo.AuthCallback() {
            @Override
            public void onAuthResult(List<PackageInfo> subscribed, List<PackageInfo> subscribable) {
                lists.add(subscribed);
                lists.add(subscribable);
            }

            @Override
            public void onError(String message) {
                error.set(message);
            }
        };
        Callback subscribe = new Callback() {
            @Override
            public void onSuccess(Object response) {
                result.set(response);
            }

            @Override
            public void onError(String message) {
                error.set(message);
            }
        };
        // With no subscribed ids given, nothing comes back as subscribed and two packages are
        // offered; the first is "Plant pack" at "600".
        PackageInfo.authorizeSubscription("10001", "500", "600000000001", "40000001", "", "600000000001", auth);
        await(() -> lists.size() == 2);
        assertTrue(lists.get(0).isEmpty());
        assertEquals(2, lists.get(1).size());
        assertEquals("Plant pack", lists.get(1).get(0).getPackageName());
        assertEquals("600", lists.get(1).get(0).getPackagePrice());

        // Unpaid, subscribing p1 fails with the error text "6".
        PackageInfo.subscribePackage("10001", "500", "p1", "40000001", "600000000001", subscribe);
        awaitAnswer();
        assertEquals("6", error.get());

        error.set(null);
        server.setPaid(true);
        PackageInfo.subscribePackage("10001", "500", "p1", "40000001", "600000000001", subscribe);
        awaitAnswer();
        // After setPaid the same subscribe succeeds with a non-null response.
        assertNotNull(result.get());

        lists.clear();
        // This time p1 comes back as subscribed and p2 as the only subscribable package.
        PackageInfo.authorizeSubscription("10001", "500", "600000000001", "40000001", "p1,p2", "600000000001", auth);
        await(() -> lists.size() == 2);
        assertEquals("p1", lists.get(0).get(0).getPackageId());
        assertEquals("p2", lists.get(1).get(0).getPackageId());
        assertEquals(1, lists.get(1).size());
    }

    @Test
    public void recommendedGamesCarryTheirDetailsScreenshotsAndLogo() {
        GameDetail.fetchRecommendedGames(new GameDetail.GameListCallback() {
            @Override
            public void onGameList(List<GameDetail> games) {
                result.set(games);
            }

            @Override
            public void onError(String message) {
                error.set(message);
            }
        });
        awaitAnswer();
        @SuppressWarnings("unchecked")
        List<GameDetail> games = (List<GameDetail>) result.get();
        assertEquals(2, games.size());
        GameDetail game = games.get(0);
        assertEquals("Zombie Run", game.getName());
        // The first game is "Zombie Run" with rank 1 and two screenshots, whose URLs keep the
        // server's order.
        assertEquals(1L, game.getRank());
        assertEquals(2, game.getScreenshots().size());
        assertEquals("http://api.game.example/shot/g1-2.png", game.getScreenshots().get(1).getUrl());

        // loadLogo fills the game's image data without blocking the test, and it accepts null as
        // its second argument. The decoded logo must be 16 pixels wide.
        GameDetail.loadLogo(app, null, game);
        await(() -> game.getImageData() != null);
        byte[] image = game.getImageData();
        assertEquals(16, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());

        result.set(null);
        // Game info for g2 gives name, file size and price, all as text.
        GameDetail.fetchGameInfo("g2", "40000001", "03", new GameDetail.GameInfoCallback() {
            @Override
            public void onGameInfo(GameDetail detail) {
                result.set(detail);
            }

            @Override
            public void onError(String message) {
                error.set(message);
            }
        });
        awaitAnswer();
        assertEquals("Garden Match", ((GameDetail) result.get()).getName());
        assertEquals("8MB", ((GameDetail) result.get()).getFileSize());
        assertEquals("200", ((GameDetail) result.get()).getPrice());

        result.set(null);
        GameDetail.fetchDownloadUrl("g2", "40000001", "03", new GameDetail.DownloadUrlCallback() {
            @Override
            public void onDownloadUrl(String url) {
                result.set(url);
            }

            @Override
            public void onError(String message) {
                error.set(message);
            }
        });
        awaitAnswer();
        // The download URL keeps the channel id that was passed in as a query parameter.
        assertEquals("http://api.game.example/download/g2.apk?channelId=40000001", result.get());
    }

    @Test
    public void pushMessagesAreTheChannelsAndTheLoggedInUsers() {
        MessageInfo.MessageListCallback callback = new MessageInfo.MessageListCallback() {
            @Override
            public void onMessageList(List<MessageInfo> messages) {
                result.set(messages);
            }

            @Override
            public void onError(String message) {
                error.set(message);
            }
        };
        // Before any login only the channel's one message comes back.
        MessageInfo.fetchPushMessages("600000000001", callback);
        awaitAnswer();
        @SuppressWarnings("unchecked")
        List<MessageInfo> messages = (List<MessageInfo>) result.get();
        assertEquals(1, messages.size());
        assertEquals("Spring event", messages.get(0).getTitle());

        // Logging in through the session adds the user's own messages to later push requests. The
        // callbacks are empty because the test polls isLoggedIn instead.
        BillingApi.getSession().loginWithAccount("player1", "secret1", new Callback() {
            @Override
            public void onSuccess(Object user) {
            }

            @Override
            public void onError(String message) {
            }
        });
        await(() -> BillingApi.getSession().isLoggedIn());
        result.set(null);
        MessageInfo.fetchPushMessages("600000000001", callback);
        awaitAnswer();
        messages = (List<MessageInfo>) result.get();
        // Now there are two messages, the second linking to user 10001's gift page.
        assertEquals(2, messages.size());
        assertEquals("http://api.game.example/gift/10001", messages.get(1).getLink());
    }

    @Test
    public void lowestDiscountCarriesDiscountPromotionAndAdvicePrice() {
        // The answer carries a discount id, a discount rate, promotion details with a
        // double-discount flag, and an advice price; everything except the flag is text.
        LowestDiscountResponse.requestLowestDiscount("10001", "500", "700001", "600000000001", "40000001",
                "000012345001", new LowestDiscountResponse.LowestDiscountCallback() {
                    @Override
                    public void onResponse(Object resp) {
                        result.set(resp);
                    }

                    @Override
                    public void onError(String message) {
                        error.set(message);
                    }
                });
        awaitAnswer();
        LowestDiscountResponse response = (LowestDiscountResponse) result.get();
        assertEquals("d1", response.getDiscountId());
        assertEquals("80", response.getDiscountInfo().getDiscountRate());
        assertEquals("Spring sale", response.getPromotionInfo().getPromotionName());
        assertTrue(response.getPromotionInfo().isDoubleDiscount());
        assertEquals("1.28", response.getAdvicePrice());
    }

    @Test
    public void versionCheckComparesTheAppsVersionAndGivesTheUpdateUrl() {
        // The server reports an update (flag 1) to version "2.0".
        UpdateVersionResponse.checkVersion(app, "600000000001", "40000001", new UpdateVersionResponse.VersionCallback() {
            @Override
            public void onVersionChecked(UpdateVersionResponse response) {
                result.set(response);
            }

            @Override
            public void onError(String message) {
                error.set(message);
            }
        });
        awaitAnswer();
        UpdateVersionResponse response = (UpdateVersionResponse) result.get();
        assertEquals(1, response.getUpdateFlag());
        assertEquals("2.0", response.getCurrentVersionCode());

        result.set(null);
        // The update URL carries the passed-in current version as its from parameter.
        UpdateVersionResponse.fetchUpdateUrl(app, "600000000001", "40000001", "1.0", new UpdateVersionResponse.UrlCallback() {
            @Override
            public void onUrlReceived(String url) {
                result.set(url);
            }

            @Override
            public void onError(String message) {
                error.set(message);
            }
        });
        awaitAnswer();
        assertEquals("http://server.example/download/pvz2cmhd.apk?from=1.0", result.get());
    }

    @Test
    public void priceValueIsZeroForAPriceThatIsNoNumber() {
        // getPriceValue reads the price as a number: 4 for "4", and 0 for text that is not a
        // number.
        ConsumerCodeInfo info = new ConsumerCodeInfo();
        info.setPrice("4");
        assertEquals(4, info.getPriceValue());
        info.setPrice("free");
        assertEquals(0, info.getPriceValue());
    }

    @Test
    public void parserSkipsUnknownElementsAndRejectsABadNumber() throws Exception {
        // The updateflag nested inside the unknown extra element must be skipped, so the top-level
        // 1 counts and not the 9.
        String xml = "<updateversionresponse><status>0</status><extra><updateflag>9</updateflag></extra>"
                + "<updateflag>1</updateflag></updateversionresponse>";
        UpdateVersionResponse response = (UpdateVersionResponse) ConfigParser.parse(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals(1, response.getUpdateFlag());
        // A non-numeric int field is not swallowed: parse throws NumberFormatException.
        try {
            ConfigParser.parse(new ByteArrayInputStream(
                    "<updateversionresponse><updateflag>x</updateflag></updateversionresponse>".getBytes(StandardCharsets.UTF_8)));
            fail("a bad number was read");
        } catch (NumberFormatException expected) {
        }
    }

    private ApiRequest request(final String url) {
        // An ApiRequest for any URL, built with null, whose callbacks write into the test's slots.
        return new ApiRequest(null) {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public void onSuccess(Object response) {
                result.set(response);
            }

            @Override
            public void onError(String message) {
                error.set(message);
            }
        };
    }

    @Test
    public void failedStatusMissingPageMalformedAnswerAndDeadServerReachOnError() {
        // The server answers with a failed status, and its message becomes the error.
        request("http://api.game.example/egsb/recommendGame/gameInfo?gameId=none").execute();
        awaitAnswer();
        assertEquals("No such game", error.get());

        error.set(null);
        // An unknown path gives "HTTP 404" within the error text.
        request("http://api.game.example/nothing/here").execute();
        awaitAnswer();
        assertTrue(error.get().contains("HTTP 404"));

        error.set(null);
        // This path answers with text that is not XML, so the parser's XmlPullParserException
        // reaches onError.
        request("http://pcp.game.example/pcp?a=1").execute();
        awaitAnswer();
        assertTrue(error.get().contains("XmlPullParserException"));

        error.set(null);
        // With the server stopped the connection fails: error is set and result never is.
        server.stop();
        request("http://api.game.example/egsb/recommendGame/gameList").execute();
        awaitAnswer();
        assertNull(result.get());
        assertNotNull(error.get());
    }
}
