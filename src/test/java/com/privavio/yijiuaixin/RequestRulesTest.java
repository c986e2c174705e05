/*
 * Checks the request layer against built OkHttp responses: how OKHttpParam encodes values into
 * JSON, and how PrivaVioResponseHandler routes each answer. One handler instance appends every
 * outcome to the shared calls list. Login and cost errors reach it through the
 * OnRequestErrCallBack, and all other failures through privaVioErr. The answer helper feeds a
 * Response into onResponse and then drains the main looper, so callbacks posted there have run
 * before a test reads the list. The list is never cleared within a test, so each assertion sees
 * every earlier entry in call order.
 */
package com.privavio.yijiuaixin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.privavio.api.OnRequestErrCallBack;
import com.privavio.http.BaseResponseModel;
import com.privavio.http.PrivaVioResponseHandler;
import com.privavio.yijiuaixin.okhttp.OKHttp;
import com.privavio.yijiuaixin.okhttp.OKHttpCallback;
import com.privavio.yijiuaixin.okhttp.param.OKHttpParam;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The rules every request rests on: parameter encoding, answer parsing and error routing. */
public class RequestRulesTest extends AppTestBase {
    /**
     * Each callback appends a tagged line here, so one string comparison checks both which path
     * ran and the order of the calls.
     */
    private final List<String> calls = new ArrayList<>();

    private final OnRequestErrCallBack callBack = new OnRequestErrCallBack() {
        @Override
        public void loginErr(int code, String msg) {
            calls.add("login " + code);
        }

        @Override
        public void costErr(int code, String msg) {
            calls.add("cost " + code);
        }
    };

    private final PrivaVioResponseHandler<BaseResponseModel> handler =
            new PrivaVioResponseHandler<BaseResponseModel>(callBack, BaseResponseModel.class) {
                @Override
                public void privaVioSuccess(String response) {
                    calls.add("ok " + response);
                }

                @Override
                public void privaVioErr(int code, String msg) {
                    calls.add("err " + code + " " + msg);
                }
            };

    /**
     * Response.Builder needs a request, protocol, code and message besides the body, so
     * placeholder values fill those fields and only status and body vary.
     */
    private static Response response(int status, String body) {
        Request request = new Request.Builder().url("http://127.0.0.1/app/1/x").build();
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                .code(status).message("m").body(ResponseBody.create(OKHttp.JSON, body)).build();
    }

    private List<String> answer(int status, String body) throws IOException {
        // The Call argument is null because the tests only exercise the Response. Idling the main
        // looper afterwards runs anything the handler posted, so the returned list is complete.
        handler.onResponse(null, response(status, body));
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void paramsAreEncodedOnPutAndAgainInJson() {
        OKHttpParam param = OKHttpParam.builder();
        param.put("nick", "小 明");
        param.put("page", 2);
        // Worked example: "小 明" is URL-encoded on put, with the space becoming + and each byte
        // becoming %XX. It is then encoded again for the JSON, so every % turns into %25 and the +
        // into %2B. In both results "platform":"android" comes first, and the int page stays an
        // unquoted number.
        assertEquals("{\"platform\":\"android\",\"nick\":\"%25E5%25B0%258F%2B%25E6%2598%258E\",\"page\":2}",
                param.jsonParam());
        // Built with false, the same value goes into the JSON exactly as given.
        OKHttpParam plain = OKHttpParam.builder(false);
        plain.put("nick", "小 明");
        assertEquals("{\"platform\":\"android\",\"nick\":\"小 明\"}", plain.jsonParam());
    }

    @Test
    public void successHandsOnTheRawAnswer() throws IOException {
        // errorCode "0" counts as success, and privaVioSuccess receives the body string unchanged
        // rather than the parsed model.
        assertEquals("[ok {\"errorCode\":\"0\",\"d\":1}]", answer(200, "{\"errorCode\":\"0\",\"d\":1}").toString());
    }

    @Test
    public void errorCodesAreRouted() throws IOException {
        // -100 goes to loginErr and -200 to costErr. Any other non-zero code goes to privaVioErr,
        // with the message "Err:" followed by the code.
        answer(200, "{\"errorCode\":\"-100\"}");
        answer(200, "{\"errorCode\":\"-200\"}");
        answer(200, "{\"errorCode\":\"1001\"}");
        assertEquals("[login -100, cost -200, err 1001 Err:1001]", calls.toString());
    }

    @Test
    public void brokenEmptyAndFailedAnswersEndInErr() throws IOException {
        // Truncated JSON gives -2, while an empty body and a body without errorCode both give -3.
        // A transport failure and an HTTP 500 both give -1, even though the 500 body carries
        // errorCode "0".
        answer(200, "{\"errorCode\":");
        answer(200, "");
        answer(200, "{\"d\":1}");
        // onFailure is called directly, so the looper must be idled here just as answer does.
        handler.onFailure(null, new IOException("down"));
        shadowOf(Looper.getMainLooper()).idle();
        answer(500, "{\"errorCode\":\"0\"}");
        assertEquals("[err -2 jsonParseException, err -3 filed is null, err -3 filed is null, err -1 request failure!, "
                + "err -1 request failure!]", calls.toString());

        List<String> worker = new ArrayList<>(); // a callback answered on OkHttp's thread
        // The assertion runs with no looper idle, so a callback built with false delivers its
        // outcome during onResponse itself, and a 500 status reaches onErr.
        new OKHttpCallback(false) {
            @Override
            public void onSuccess(String responseStr) {
                worker.add("ok");
            }

            @Override
            public void onErr(String errMsg) {
                worker.add("err");
            }
        }.onResponse(null, response(500, "{}"));
        assertEquals("[err]", worker.toString());
    }
}
