// Stand-in for the app's server: sign-in with password and SMS second factor.
package appserver;

import com.google.gson.JsonObject;
import com.landatro.mociremrb.net.ApiEndpoints;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Table users: {userId, mobile, password, userName, secondFactor (bool), blacklist ({msg, mobile}: the notice and
 * the number that takes the appeal SMS), exitsPatient}.
 * user/sms/send {mobile}: "2" not registered, "906" blacklisted (data: {msg, mobile, content: the appeal SMS}),
 * else "0" and a new 6-digit code is kept (read it with {@link #lastSmsCode}, the stand-in's SMS outbox).
 * user/login {mobile, password, type, code}: "2" not registered, "1" wrong password; a second-factor or
 * blacklisted user without a code gets "1235" (send an SMS code), a wrong code "55"; success is "0"
 * ("3" when signed in with the code), data = the user without password, with a new ticket.
 * user/sms/send with type "1" (register) takes an unregistered mobile. user/register {mobile, code, password}
 * adds the user; user/password/reset {mobile, code, password} sets a new password ("55" for a wrong code,
 * "4" for a mobile already registered). user/wechat/login {code}: the WeChat sign-in service's answer, the user
 * whose wechatCode is that code ("2" when none), signed in as above.
 */
public class AccountRoutes {
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    static void register(AppServer server) {
        final Store db = server.store();
        smsCodes.clear();
        server.route(ApiEndpoints.SEND_SMS_CODE[0], r -> {
            if (!"1".equals(r.str("type"))) {
                registered(db, r.str("mobile"));
            }
            smsCodes.put(r.str("mobile"), String.format("%06d", random.nextInt(1000000)));
            return null;
        });
        server.route("user/register", r -> {
            checkCode(r);
            if (db.first("users", "mobile", r.str("mobile")) != null) {
                throw new AppServer.ApiError("4", "该手机号已注册");
            }
            JsonObject user = new JsonObject();
            user.addProperty("userId", UUID.randomUUID().toString());
            user.addProperty("mobile", r.str("mobile"));
            user.addProperty("password", r.str("password"));
            user.addProperty("userName", r.str("mobile"));
            db.table("users").add(user);
            return null;
        });
        server.route("user/password/reset", r -> {
            JsonObject user = registered(db, r.str("mobile"));
            checkCode(r);
            user.addProperty("password", r.str("password"));
            return null;
        });
        server.route("user/wechat/login", r -> {
            JsonObject user = db.first("users", "wechatCode", r.str("code"));
            if (user == null) {
                throw new AppServer.ApiError("2", "该微信未绑定账号");
            }
            return signIn(user);
        });
        server.route(ApiEndpoints.LOGIN[0], r -> {
            JsonObject user = user(db, r.str("mobile"));
            if (!user.get("password").getAsString().equals(r.str("password"))) {
                throw new AppServer.ApiError("1", "密码错误");
            }
            boolean secondFactor = user.has("blacklist") || user.has("secondFactor") && user.get("secondFactor").getAsBoolean();
            if (secondFactor && r.str("code").isEmpty()) {
                throw new AppServer.ApiError("1235", "请输入短信验证码");
            }
            if (secondFactor && !r.str("code").equals(smsCodes.get(r.str("mobile")))) {
                throw new AppServer.ApiError("55", "验证码错误");
            }
            smsCodes.remove(r.str("mobile"));
            JsonObject signedIn = signIn(user);
            if (secondFactor) {
                throw new AppServer.ApiError("3", "", signedIn);
            }
            return signedIn;
        });
    }

    private static JsonObject signIn(JsonObject user) {
        JsonObject signedIn = user.deepCopy();
        signedIn.remove("password");
        signedIn.remove("secondFactor");
        signedIn.remove("wechatCode");
        signedIn.addProperty("ticket", UUID.randomUUID().toString());
        return signedIn;
    }

    private static void checkCode(AppServer.Request r) throws AppServer.ApiError {
        if (r.str("code").isEmpty() || !r.str("code").equals(smsCodes.remove(r.str("mobile")))) {
            throw new AppServer.ApiError("55", "验证码错误");
        }
    }

    private static JsonObject user(Store db, String mobile) throws AppServer.ApiError {
        JsonObject user = db.first("users", "mobile", mobile);
        if (user == null) {
            throw new AppServer.ApiError("2", "该手机号未注册");
        }
        return user;
    }

    private static JsonObject registered(Store db, String mobile) throws AppServer.ApiError {
        JsonObject user = user(db, mobile);
        if (user.has("blacklist")) {
            JsonObject appeal = user.getAsJsonObject("blacklist").deepCopy();
            appeal.addProperty("content", "申请解除限制 " + mobile);
            throw new AppServer.ApiError("906", appeal.get("msg").getAsString(), appeal);
        }
        return user;
    }

    /** The last SMS code sent to the mobile (the stand-in's outbox). */
    public static String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }
}
