/*
 * When clicked, builds a short quote from a forum post item and hands the bean and key to
 * PostDetailAdapter's listener.
 */
package unnamed;

import android.view.View;

import com.torvivex.client.bean.ThreadDetailBean;

class QuoteClickListener implements View.OnClickListener {
 final PostDetailAdapter detailAdapter;
 private final int index;
 private final ThreadDetailBean bean;
 private final String key;
 QuoteClickListener(PostDetailAdapter detailAdapter, int index, ThreadDetailBean bean, String key) {
 	this.detailAdapter = detailAdapter;
 	this.index = index;
 	this.bean = bean;
 	this.key = key;
 }
 @Override
 public void onClick(View v) {
 	// The item is re-read at click time. A type 1 item quotes its own message. A type above 3
 	// quotes the next item's message when that item is type 1, so index+1 must exist. Any other
 	// type quotes an empty string.
 	ThreadDetailBean currentBean = detailAdapter.detailList.getForummsginfo().get(index);
 	String quoteText = "";
 	if (currentBean.getItemType() == 1) {
 		String text = currentBean.getPdTypeBean().getMsg();
 		text = detailAdapter.collapseBlankLines(text);
 		int len = text.length();
 		// Blank lines are collapsed first, then at most 30 characters are kept: a 45-character
 		// message gives its first 30, and a 12-character one stays whole.
 		if (len > 30) {
 			quoteText = (String) text.subSequence(0, 30);
 		} else {
 			quoteText = (String) text.subSequence(0, len);
 		}
 	} else if (currentBean.getItemType() > 3) {
 		ThreadDetailBean nextBean = detailAdapter.detailList.getForummsginfo().get(index+1);
 		if (nextBean.getItemType() == 1) {
 			String text = nextBean.getPdTypeBean().getMsg();
 			text = detailAdapter.collapseBlankLines(text);
 			int len = text.length();
 			if (len > 30) {
 				quoteText = (String) text.subSequence(0, 30);
 			} else {
 				quoteText = (String) text.subSequence(0, len);
 			}
 		}
 	}
 	// The quote goes on the bean given at construction, not on the item read above.
 	bean.setQuote(quoteText);
 	detailAdapter.listener.onThreadLoaded(bean, key);
 }	
}
