// Stand-in for the app's common library (lib.common.core), which is not in the first commit: the actions of a shortcut entry's popup.
package lib.common.core.listener;

import com.myapp.jiankangma.beans.CityUrlScheme;

public interface SelectListener {

    void onEdit(CityUrlScheme item, int index);

    void onShare(CityUrlScheme item);

    void onDelete(CityUrlScheme item);

    void onAddShortcut(CityUrlScheme item);

    void onMoveToTop(CityUrlScheme item);
}
