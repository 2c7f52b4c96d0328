/*
 * Edits one diary entry that arrives in the Intent as a serialized ItemDaily under the key
 * "itemDaily". onCreate looks up the title text through ItemOp by the entry's title id and fills
 * the intro and content fields. Tapping the title opens a list of titles whose first row adds a
 * new title. The chosen title id is kept on the ItemDaily and written with intro and content by
 * updateDaily when back is pressed.
 */
package com.pelnetra.sealegs.daturadiary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnetra.sealegs.daturadiary.database.ItemDaily;
import com.pelnetra.sealegs.daturadiary.database.ItemOp;

public class EditActivity extends Activity {
    private final String TAG = "EditActivity";
    private ItemOp itemOp;
    private TextView editTitle;
    private EditText editIntro;
    private EditText editContent;
    private ItemDaily itemDaily;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        editTitle = findViewById(R.id.edit_title);
        editIntro = findViewById(R.id.edit_intro);
        editContent = findViewById(R.id.edit_content);

        itemOp = new ItemOp(getApplicationContext());
        // The Intent must carry this extra; without it itemDaily is null and the next line fails.
        itemDaily = (ItemDaily) getIntent().getSerializableExtra("itemDaily");

        title = itemOp.getTitle(itemDaily.getTitleId());
        editTitle.setText(title);
        editIntro.setText(itemDaily.getIntro(), TextView.BufferType.EDITABLE);
        editContent.setText(itemDaily.getContent(), TextView.BufferType.EDITABLE);

        editTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTitleAlertDialog(v);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The fields still hold their text after super returns, so reading them afterwards still
        // saves the edits.
        super.onBackPressed();
        itemDaily.setIntro(editIntro.getText().toString());
        itemDaily.setContent(editContent.getText().toString());
        itemOp.updateDaily(itemDaily);
    }

    private void showTitleAlertDialog(final View v) {
        // The list starts with the add label passed in, and the dialog handler treats that first
        // row as the add action.
        final CharSequence[] titles = itemOp.getTitles(
                getResources().getString(R.string.action_title_add)
        );
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("選擇目標");
        builder.setItems(titles, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which != 0) {
                    editTitle.setText(titles[which]);
                    // Rows after the first map to title id which minus one, e.g. the second row
                    // (which 1) sets id 0.
                    itemDaily.setTitleId(which - 1);
                } else {
                    showAddTitleAlertDialog(v);
                }
            }
        });
        builder.show();
    }

    private void showAddTitleAlertDialog(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.action_title_add));
        final EditText addTitleEditText = new EditText(this);
        builder.setView(addTitleEditText);
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // pass
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // insertTitle returns the new row id as a long, which is cast to int to be stored
                // on the entry.
                long id = itemOp.insertTitle(addTitleEditText.getText().toString());
                Log.i(TAG, "id = " + id);
                itemDaily.setTitleId((int) id);
                editTitle.setText(addTitleEditText.getText().toString());
            }
        });
        builder.show();
    }

}
