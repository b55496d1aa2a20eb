/*
 * Declares the app's server interface as abstract methods that subclasses implement. Most calls
 * return an ApiRequest typed with a model class (Status, Friends, Groups or ChatRooms) and deliver
 * the result through a matching ApiCallback. The location and user-info methods return nothing.
 * The base class also holds a request signer that attaches a stored cookie header, which ties
 * requests to the saved login.
 */
package io.rong.app.common;

import android.content.Context;

import io.rong.app.RongBaseContext;
import io.rong.app.model.ChatRooms;
import io.rong.app.model.Friends;
import io.rong.app.model.Groups;
import io.rong.app.model.Status;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.http.HttpRequest;
import org.apache.http.NameValuePair;

import unnamed.ApiRequest;
import unnamed.ApiCallback;
import unnamed.AuthType;
import unnamed.BaseApi;
import unnamed.NetworkManager;

/**
 * Base for the app's server calls. Each call returns an ApiRequest<T> and reports through an
 * ApiCallback<T> callback; subclasses supply the endpoints.
 */
public abstract class SvcInfoApi extends BaseApi {

    public SvcInfoApi(final Context context) {
        // Every subclass hands BaseApi the instance returned by NetworkManager.getInstance()
        // together with the caller's context.
        super(NetworkManager.getInstance(), context);
    }

    /**
     * 请求时附带已保存的 cookie.
     */
    protected AuthType mAuthType = new AuthType() {

        // Only a header is added. The name/value pairs are left untouched, and the body throws
        // none of the declared checked exceptions itself.
        @Override
        public void signRequest(final HttpRequest request, final List<NameValuePair> nameValuePairs) throws UnsupportedEncodingException,
                NoSuchAlgorithmException, InvalidKeyException {
            // When the "DEMO_COOKIE" preference is absent, no header is added and the request goes
            // out without a cookie. The value is read again from the same preferences on the next
            // line.
            if (RongBaseContext.getInstance().getSharedPreferences().getString("DEMO_COOKIE", null) != null)
                request.addHeader("cookie", RongBaseContext.getInstance().getSharedPreferences().getString("DEMO_COOKIE", null));
        }
    };

    /**
     * 是否允许定位接口.
     *
     * @param param
     */
    public abstract void setLocationVisible(final boolean param);


    /**
     * 开启位置服务接口.
     */
    public abstract void startLocation();


    /**
     * 异步查询用户信息接口.
     */
    public abstract void asyncQueryUserInfo(String param);


    /**
     * 更新个人信息
     *
     * @param param
     */
    public abstract ApiRequest<Status> updateProfile(final String param, final ApiCallback<Status> callback);

    /**
     * 附近的用户
     */
    public abstract ApiRequest<Friends> getNearbyUsers(final int index, final ApiCallback<Friends> callback);

    /**
     * 更新备注
     */
    public abstract ApiRequest<Friends> updateRemark(final String touid, final String param, final ApiCallback<Friends> callback);

    /**
     * 删除好友
     */
    public abstract ApiRequest<Status> deletefriends(final String param, final ApiCallback<Status> callback);

    /**
     * 搜索用户
     */
    public abstract ApiRequest<Friends> searchUserByUserName(final String param, final ApiCallback<Friends> callback);

    /**
     * 发送好友请求
     */
    public abstract ApiRequest<Friends> sendFriendInvite(final String param, final String message, final String fromin, final ApiCallback<Friends> callback);

    /**
     * 更新好友请求列表
     */
    public abstract ApiRequest<Friends> getNewFriendlist(final ApiCallback<Friends> callback);

    /**
     * 接受/拒绝好友请求
     */
    public abstract ApiRequest<Status> processRequestFriend(final String touid, final String action, final ApiCallback<Status> callback);

    /**
     * 获得所有的群
     */
    public abstract ApiRequest<Groups> getAllGroups(final ApiCallback<Groups> callback);

    /**
     * 获得自己的群
     */
    public abstract ApiRequest<Groups> getMyGroups(final ApiCallback<Groups> callback);

    /**
     * 退出群
     */
    public abstract ApiRequest<Status> quitGroup(final String groupid, final ApiCallback<Status> callback);

    /**
     * 加入群
     */
    public abstract ApiRequest<Status> joinGroup(final String groupid, final ApiCallback<Status> callback);

    /**
     * 获取聊天室
     */
    public abstract ApiRequest<ChatRooms> getChatRooms(final ApiCallback<ChatRooms> callback);

}
