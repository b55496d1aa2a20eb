/*
 * Gson TypeToken subclass that captures the generic type List<IMUserBean> so lists of IMUserBean
 * can be deserialized; it also holds the owning repository.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import io.rong.app.model.IMUserBean;

import java.util.List;

class UserListTypeToken extends TypeToken<List<IMUserBean>> {

	final ImInfoRepository owner;

	UserListTypeToken(ImInfoRepository owner) {
		this.owner = owner;
	}
}
