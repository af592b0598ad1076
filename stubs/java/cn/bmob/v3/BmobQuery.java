// Stand-in for the Bmob backend SDK: the backend's server can't be reached here, so every query
// ends in an error, reported on the main thread as the real SDK reports its answers.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

public class BmobQuery<T> {

    public void getObject(String objectId, final QueryListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.done(null, new BmobException("backend not reachable"));
            }
        });
    }
}
