// Stand-in for the cloud backend SDK (cn.bmob.v3), which can't be had here: answer of an update, delete or code check, on the main thread.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public interface UpdateListener {
    void done(BmobException e);
}
