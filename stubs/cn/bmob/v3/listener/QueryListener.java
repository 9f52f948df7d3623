// Stand-in for the cloud backend SDK (cn.bmob.v3), which can't be had here: answer of a query, on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public interface QueryListener<T> {
    void done(T result, BmobException e);
}
