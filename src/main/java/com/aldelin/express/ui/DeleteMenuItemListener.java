package com.aldelin.express.ui;

import com.aldelin.express.db.ExpressDao;
import com.aldelin.express.swipemenulistview.OnMenuItemClickListener;
import com.aldelin.express.swipemenulistview.SwipeMenu;

class DeleteMenuItemListener implements OnMenuItemClickListener {
    final BarCodeActivity barCodeActivity;

    DeleteMenuItemListener(BarCodeActivity activity) {
        barCodeActivity = activity;
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Remove first, then persist the shortened list under the entry's id, then refresh the
        // adapter. Saving earlier would keep the deleted number.
        barCodeActivity.postNoList.remove(position);
        barCodeActivity.listView.setMenuCreator(null);
        ExpressDao.updatePostNoList(barCodeActivity, barCodeActivity.postNoList,
                barCodeActivity.infoId);
        barCodeActivity.adapter.setItems(barCodeActivity.postNoList);
    }
}
