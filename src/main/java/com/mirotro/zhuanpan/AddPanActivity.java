/*
 * Edits a pan's title and items in two text fields and saves them, inserting a new row or updating
 * the row of the pan handed over through GlobalStore. onCreate takes that pan out of the store and
 * fills the fields from it. save checks both fields, writes through a PanDao it opens and closes
 * itself, sets the reload flag and finishes the page.
 */
package com.mirotro.zhuanpan;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.mirotro.zhuanpan.db.PanDao;
import com.mirotro.zhuanpan.db.PanInfo;
import com.mirotro.zhuanpan.util.GlobalStore;
import com.mirotro.zhuanpan.util.ToastUtils;

/**
 * Adds a pan, or edits the one put in GlobalStore as "panInfo". After a save, "panUpdate" tells
 * the list page to reload.
 */
public class AddPanActivity extends GestureActivity {

    EditText titleEdit;
    EditText contentEdit;
    /**
     * Null for a new pan; otherwise the handed-over object itself, which save changes in place.
     */
    PanInfo pan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pan);
        titleEdit = findViewById(R.id.pan_title);
        contentEdit = findViewById(R.id.pan_content);
        // Taken out, so that a later add is not an edit.
        pan = (PanInfo) GlobalStore.remove("panInfo");
        if (pan != null) {
            titleEdit.setText(pan.title);
            contentEdit.setText(pan.content);
        }
        findViewById(R.id.save).setOnClickListener(v -> save());
    }

    private void save() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        // Both values are trimmed first, so a field holding only spaces counts as empty; nothing
        // is written and the page stays open.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            ToastUtils.show(this, "标题和选项不能为空");
            return;
        }
        PanDao panDao = new PanDao(this);
        if (pan == null) {
            pan = new PanInfo();
            pan.title = title;
            pan.content = content;
            // insert copies the new row id back into pan.id.
            panDao.insert(pan);
        } else {
            // The same object may be the "current" pan, so the wheel page shows the edit too.
            pan.title = title;
            pan.content = content;
            panDao.update(pan);
        }
        // Each save opens its own helper and closes it right after the write.
        panDao.close();
        GlobalStore.put("panUpdate", true);
        finish();
    }
}
