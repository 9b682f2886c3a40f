/*
 * Calls ApiClient against the in-process GameServer started before each test, and hands it
 * observers that store either the parsed response or a "code:message" string in an
 * AtomicReference. await then pumps the main looper until that reference fills, so each test reads
 * its one answer synchronously. The cases cover a signed login that echoes a sent parameter, a
 * config file parsed as a typed list, and the error codes and messages each failure produces.
 */
package com.bravatro.dragon.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravatro.dragon.api.client.ApiClient;
import com.bravatro.dragon.bean.DragonShopBean;
import com.bravatro.dragon.bean.LoginBean;
import com.bravatro.dragon.network.callback.DecryptedJsonObserver;
import com.bravatro.dragon.network.callback.TypedJsonObserver;
import com.garriro.net.exception.ApiException;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import gameserver.GameServer;
import io.reactivex.subjects.BehaviorSubject;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Bound to a subject that never emits, so the lifecycle never cuts a request off.
     */
    private final LifecycleTransformer transformer = RxLifecycle.bind(BehaviorSubject.create());

    @Before
    public void startServer() throws Exception {
        GameServer.start();
    }

    /** Waits on the main looper for the observer's answer. */
    private static <T> T await(AtomicReference<T> answer) throws InterruptedException {
        // Up to 1000 rounds of 10 ms, about 10 seconds; idling the main looper runs the callbacks
        // posted there, and a timeout returns null.
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    /**
     * A failure is stored as "code:message" so tests compare a single value.
     */
    private static <T> DecryptedJsonObserver<T> decrypted(Class<T> type, AtomicReference<Object> answer) {
        return new DecryptedJsonObserver<T>(type) {
            @Override
            public void onSuccess(T response) {
                answer.set(response);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                answer.set(errorCode + ":" + errorMessage);
            }
        };
    }

    private static <T> TypedJsonObserver<T> typed(AtomicReference<Object> answer) {
        // Whatever T is, the response is parsed as a List of DragonShopBean.
        return new TypedJsonObserver<T>(new TypeToken<List<DragonShopBean>>() {}.getType()) {
            @Override
            public void onSuccess(T response) {
                answer.set(response);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                answer.set(errorCode + ":" + errorMessage);
            }
        };
    }

    @Test
    public void signedRequestIsAnsweredFromWhatWasSent() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        // The value sent as ext3 is expected back as the login id.
        params.put("ext3", "wx42");
        AtomicReference<Object> answer = new AtomicReference<>();
        ApiClient.getInstance().loginOrCheckUpdate(params, transformer, decrypted(LoginBean.class, answer));

        LoginBean login = (LoginBean) await(answer);
        assertEquals(3, login.getState());
        assertEquals("wx42", login.getLoginId());
    }

    @Test
    public void configFileComesAsTypedList() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        ApiClient.getInstance().loadDragonConfig("https://static.example/1/Shop.json", new HashMap<>(), transformer, typed(answer));

        List<DragonShopBean> shop = (List<DragonShopBean>) await(answer);
        // Shop.json holds 37 entries, the last at level 37.
        assertEquals(37, shop.size());
        assertEquals(37, shop.get(36).getLevel());
    }

    @Test
    public void errorsReachOnFailureWithMessageAndCode() throws Exception {
        AtomicReference<Object> answer = new AtomicReference<>();
        ApiClient.getInstance().loadDragonConfig("http://api.example:8089/user/1301", new HashMap<>(), transformer, typed(answer));
        // The space after the colon belongs to the message, which the observer appends after
        // "code:".
        assertEquals("-10000: 网络出错！", await(answer));

        answer.set(null);
        ApiClient.getInstance().loadDragonConfig("https://static.example/1/Missing.json", new HashMap<>(), transformer, typed(answer));
        // Only the code before the colon is checked: a missing file gives 404.
        assertEquals(404, Integer.parseInt(await(answer).toString().split(":")[0]));

        answer.set(null);
        // A decrypting observer on the plain config file gets no usable response and fails with
        // -10000.
        ApiClient.getInstance().loadDragonConfig("https://static.example/1/Shop.json", new HashMap<>(), transformer, decrypted(LoginBean.class, answer));
        assertEquals("-10000:response null", await(answer));

        answer.set(null);
        // Calling onError directly shows an ApiException's own code and message pass straight to
        // onFailure.
        decrypted(LoginBean.class, answer).onError(new ApiException(258, "no phone"));
        assertEquals("258:no phone", answer.get());
    }
}
