/*
 * Adapts the ApiCallback interface into two abstract methods. onComplete passes the request and
 * result unchanged to onCallApiSuccess, and onFailure passes the request and error unchanged to
 * onCallApiFailure. Subclasses therefore implement only those two methods.
 */
package io.rong.app.fragment;

import android.support.v4.app.Fragment;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.ApiRequest;

/**
 * Fragment that makes server calls and hears their outcome, on the main thread, in
 * {@link #onCallApiSuccess} and {@link #onCallApiFailure}. Pass {@code this} as the callback.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseApiFragment extends Fragment implements ApiCallback {

    public abstract void onCallApiSuccess(ApiRequest request, Object obj);

    public abstract void onCallApiFailure(ApiRequest request, ApiError error);

    @Override
    public void onComplete(ApiRequest request, Object result) {
        onCallApiSuccess(request, result);
    }

    @Override
    public void onFailure(ApiRequest request, ApiError error) {
        onCallApiFailure(request, error);
    }
}
