// Stand-in for the cloud backend SDK (cn.bmob.v3), which can't be had here: answer of a save (the new object id), on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public interface SaveListener<T> {
    void done(T result, BmobException e);
}
