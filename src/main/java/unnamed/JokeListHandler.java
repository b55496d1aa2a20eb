/*
 * Updates a JokeFragment's list from messages: codes 1 and 2 show and hide its progress bar, and
 * code 4 hides the bar and merges in a page of jokes along with the page counters.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.torvivex.client.bean.JokeDataBean;

class JokeListHandler extends Handler{
    final JokeFragment owner;

    JokeListHandler(JokeFragment jokeFragment) {
        owner = jokeFragment;
    }
    @Override
    public void handleMessage(Message msg) {
        switch(msg.what){
            case 1:
                owner.progressBar.setVisibility(View.VISIBLE);
                break;
            case 2:
                owner.progressBar.setVisibility(View.GONE);
                break;
            case 4:
                owner.progressBar.setVisibility(View.GONE);
                JokeDataBean data = (JokeDataBean)msg.obj;
                // Page numbers arrive as strings; parseInt throws NumberFormatException on text
                // that is not a number.
                owner.nowPage = Integer.parseInt(data.getNowPage());
                owner.totalPage = Integer.parseInt(data.getTotalPage());
                // Later pages are appended to the existing list and passed back to the adapter;
                // the first page instead creates the adapter and attaches the scroll listener.
                if(owner.jokes!=null){
                    owner.jokes.addAll(data.getData());
                    owner.jokeAdapter.setJokes(owner.jokes);
                }else{
                    owner.jokes = data.getData();
                    if(owner.jokes!=null && !"".equals(owner.jokes.toString())){
                        owner.jokeAdapter = new JokeListAdapter(owner.context, owner.jokes);
                        owner.jokeList.setAdapter(owner.jokeAdapter);
                        owner.jokeList.setOnScrollListener(owner.new JokeScrollListener());
                    }
                }
                break;
        }
    }
}
