// Stand-in for the app's server: sign-in with password and SMS second factor.
package appserver;

import com.google.gson.JsonObject;
import com.landatro.mociremrb.net.ApiEndpoints;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Table users: {userId, mobile, password, userName, secondFactor (bool), blacklisted (bool), exitsPatient}.
 * user/sms/send {mobile}: "2" not registered, "906" blacklisted (data: {mobile, reason}), else "0" and a new
 * 6-digit code is kept (read it with {@link #lastSmsCode}, the stand-in's SMS outbox).
 * user/login {mobile, password, type, code}: "2" not registered, "906" blacklisted, "1" wrong password;
 * a second-factor user without a code gets "1235" (send an SMS code), a wrong code "55"; success is "0"
 * ("3" when signed in with the code), data = the user without password, with a new ticket.
 */
public class AccountRoutes {
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    static void register(AppServer server) {
        final Store db = server.store();
        smsCodes.clear();
        server.route(ApiEndpoints.SEND_SMS_CODE[0], r -> {
            JsonObject user = registered(db, r.str("mobile"));
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(user.get("mobile").getAsString(), code);
            return null;
        });
        server.route(ApiEndpoints.LOGIN[0], r -> {
            JsonObject user = registered(db, r.str("mobile"));
            if (!user.get("password").getAsString().equals(r.str("password"))) {
                throw new AppServer.ApiError("1", "密码错误");
            }
            boolean secondFactor = user.has("secondFactor") && user.get("secondFactor").getAsBoolean();
            if (secondFactor && r.str("code").isEmpty()) {
                throw new AppServer.ApiError("1235", "请输入短信验证码");
            }
            if (secondFactor && !r.str("code").equals(smsCodes.get(r.str("mobile")))) {
                throw new AppServer.ApiError("55", "验证码错误");
            }
            smsCodes.remove(r.str("mobile"));
            JsonObject signedIn = user.deepCopy();
            signedIn.remove("password");
            signedIn.remove("secondFactor");
            signedIn.addProperty("ticket", UUID.randomUUID().toString());
            if (secondFactor) {
                throw new AppServer.ApiError("3", "", signedIn);
            }
            return signedIn;
        });
    }

    private static JsonObject registered(Store db, String mobile) throws AppServer.ApiError {
        JsonObject user = db.first("users", "mobile", mobile);
        if (user == null) {
            throw new AppServer.ApiError("2", "该手机号未注册");
        }
        if (user.has("blacklisted") && user.get("blacklisted").getAsBoolean()) {
            JsonObject reason = new JsonObject();
            reason.addProperty("mobile", mobile);
            reason.addProperty("reason", "账号已被限制使用");
            throw new AppServer.ApiError("906", "账号已被限制使用", reason);
        }
        return user;
    }

    /** The last SMS code sent to the mobile (the stand-in's outbox). */
    public static String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }
}
