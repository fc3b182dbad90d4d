/*
 * Lists the items of one category in a single-column grid and filters them again on every edit of
 * the search box. The category id read from the launching intent is kept in CategoryID and reused
 * for each search query. Every result, whether from the first load or a search, goes through
 * showItems, which swaps in a new FavAdapter rather than updating the old one.
 */
package com.dordalor.loveandromance.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordalor.loveandromance.R;
import com.dordalor.loveandromance.adapter.FavAdapter;
import com.dordalor.loveandromance.data.DatabaseHelper;
import com.dordalor.loveandromance.model.Item;

import java.util.List;

/**
 * The items of the category named by the extras "CategoryID" and "CategoryName", with a search
 * field that narrows them by prefix as the text changes.
 */
public class ActivtyItems extends AppCompatActivity {

    private DatabaseHelper db;
    private RecyclerView List;
    private EditText search;
    private String CategoryID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);
        // Read once here and reused by every later search, so a search never leaves this category.
        CategoryID = getIntent().getStringExtra("CategoryID");
        setTitle(getIntent().getStringExtra("CategoryName"));
        db = new DatabaseHelper(this);
        // The helper is opened once and kept in db for all later queries from the text watcher.
        db.openDataBase();
        List = findViewById(R.id.List);
        List.setLayoutManager(new GridLayoutManager(this, 1));
        showItems(db.getItemBy(CategoryID));
        search = findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty text matches every item of the category again.
                showItems(db.getItemSearch(CategoryID, s.toString()));
            }
        });
    }

    /**
     * Each call builds a fresh adapter, so the favourite flags shown come from the newly queried
     * rows and not from any earlier adapter.
     */
    private void showItems(List<Item> data) {
        List.setAdapter(new FavAdapter(this, R.layout.item_fav, data));
    }
}
