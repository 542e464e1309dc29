/*
 * Shows the dictionary entries marked as favorites and lets the user share, copy or unmark them,
 * or clear them all. The shared words list backs the adapter for the fragment's whole life. Every
 * reload clears it, and then one of two loaders appends the rows of kata_jerman where fav='1',
 * with the column order chosen from the saved language index. A tap on a row stores that row's id,
 * word and meaning in fields and opens the context menu, whose handler reads those fields. After
 * each reload, updateEmptyView switches between the list card and the empty text.
 */
package com.melvinor.kamusjerman.b;

import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.melvinor.kamusjerman.R;
import com.melvinor.kamusjerman.a.WordAdapter;
import com.melvinor.kamusjerman.c.WordItem;
import com.melvinor.kamusjerman.d.AppHelper;
import com.melvinor.kamusjerman.d.DictionaryDatabase;

import java.util.ArrayList;

public class BookmarkFragment extends Fragment {

    TextView languageText;
    CardView languageButton, listCard;
    AppHelper appHelper;
    DictionaryDatabase database;

    WordItem currentWord;
    WordAdapter adapter;

    ListView listView;
    ArrayList<WordItem> words = new ArrayList<>();

    /**
     * Display names from R.array.trans_lng. A saved language index is used directly as a position
     * into this array, so it must be in range.
     */
    String[] languages;
    /**
     * "en" goes with loadBookmarks' column order and "id" with loadBookmarksIndonesian's swapped
     * order. The context menu's unmark branch checks this value.
     */
    String language = "en";
    /**
     * Set by the last list tap and read by onContextItemSelected.
     */
    String wordId, word, meaning;
    int index;
    TextView emptyText;

    /**
     * The chosen position is both shown through languages and saved with appHelper.saveLanguage,
     * so the next onCreateView reloads in the same direction.
     */
    public void showLanguageDialog () {
        final AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
        builder.setTitle("");
        builder.setItems(R.array.trans_lng, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                languageText.setText(languages[i]);
                appHelper.saveLanguage(i);
                // Position 0 keeps the column order (word, then meaning), and any other position
                // swaps it.
                if (i == 0) {
                    language = "en";
                    index = 0;

                    // Clearing first is required because both loaders only append. Without it,
                    // rows of both directions would be mixed in the list.
                    words.clear();
                    listView.setAdapter(adapter);
                    loadBookmarks();
                }
                else {
                    language = "id";
                    index = 0;

                    words.clear();
                    listView.setAdapter(adapter);
                    loadBookmarksIndonesian();
                }
                updateEmptyView();
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * Call this after every change to words, so the card and the empty text match the list's size.
     */
    public void updateEmptyView() {
        if (words.size() == 0) {
            listCard.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            listCard.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog can't be dismissed by the back key or an outside tap, so the user must press one
     * of its two buttons.
     */
    public void showDeleteDialog () {
        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
        builder.setTitle(R.string.del_title);
        builder.setMessage(R.string.del_msg);
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Resets every favorite row in the database, then empties the in-memory list and
                // sets the empty state directly, the same result updateEmptyView gives for an
                // empty list.
                database.clearFavorites();
                words.clear();
                adapter.notifyDataSetChanged();
                listCard.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Builds one WordItem per favorite row, reading columns by position: 0 as id, 1 as word and 2
     * as meaning, so the column order of kata_jerman matters. For example, three rows with fav='1'
     * append three items in cursor order, and with no such rows words keeps whatever it already
     * held.
     */
    public void loadBookmarks () {
        String query = "Select * from kata_jerman where fav='1'";
        Cursor cursor = database.openDatabase().rawQuery(query, null);

        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            database.openDatabase().close();
        }
        else {
            cursor.moveToFirst();
            do {
                currentWord = new WordItem();
                currentWord.setId(cursor.getString(0));
                currentWord.setWord(cursor.getString(1));
                currentWord.setMeaning(cursor.getString(2));

                words.add(currentWord);
                // Notifies once per row, so the adapter sees the list grow while the loop runs.
                adapter.notifyDataSetChanged();
            } while (cursor.moveToNext());
        }
        cursor.close();
        database.openDatabase().close();
        Log.d("DevLog", "query: " + query);
    }

    /**
     * Uses the same query and loop as loadBookmarks, but takes column 2 as the word and column 1
     * as the meaning.
     */
    public void loadBookmarksIndonesian () {
        String query = "Select * from kata_jerman where fav='1'";
        Cursor cursor = database.openDatabase().rawQuery(query, null);

        if (cursor == null || cursor.getCount() == 0) {
            cursor.close();
            database.openDatabase().close();
        }
        else {
            cursor.moveToFirst();
            do {
                // word and translation columns are swapped for this direction
                currentWord = new WordItem();
                currentWord.setId(cursor.getString(0));
                currentWord.setWord(cursor.getString(2));
                currentWord.setMeaning(cursor.getString(1));

                words.add(currentWord);
                adapter.notifyDataSetChanged();
            } while (cursor.moveToNext());
        }

        cursor.close();
        database.openDatabase().close();
        Log.d("DevLog", "query: " + query);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The values used below come from the fields set by the last item click, not from the
        // item's menu info.
        switch (item.getItemId()) {
            // Item ids equal the positions in R.array.book_menu, as added in onCreateContextMenu.
            // Id 0 shares, 1 copies the word and meaning separated by a blank line, and any other
            // id unmarks the stored wordId.
            case 0:
                appHelper.shareText(word, meaning);
                break;
            case 1:
                appHelper.copyToClipboard(word+"\n\n"+meaning);
                break;
            default:
                // The unmark call is picked by the current language field, while the reload below
                // is picked by the saved index. Both calls set fav='0' for wordId.
                if (language.equals("en")) {
                    database.removeFavorite(wordId);
                }
                else {
                    database.removeFavoriteNoQuery(wordId);
                }
                // Cleared before reloading because the loaders append.
                words.clear();
                if (appHelper.getSavedLanguage() == 0) {
                    language = "en";
                    loadBookmarks();
                }
                else {
                    language = "id";
                    loadBookmarksIndonesian();
                }
                Toast.makeText(getActivity(), R.string.del_bookmark, Toast.LENGTH_SHORT).show();
                updateEmptyView();
        }
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs once per fragment instance, so the database helper and the adapter, with the words
        // list it wraps, survive a recreated view. Building DictionaryDatabase copies the bundled
        // database file on first use.
        super.onCreate(savedInstanceState);
        database = new DictionaryDatabase(getActivity());
        adapter = new WordAdapter(getActivity(), words);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Only the word list gets this menu. Each entry's item id and order are its index in
        // R.array.book_menu, which onContextItemSelected relies on.
        if (v.getId() == R.id.list_word) {
            String[] menuItems = getResources().getStringArray(R.array.book_menu);
            for (int i = 0; i < menuItems.length; i++) {
                menu.add(Menu.NONE, i, i, menuItems[i]);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds menu_fav to the host's options menu. The setHasOptionsMenu(true) call in
        // onCreateView is what makes this run.
        inflater.inflate(R.menu.menu_fav, menu);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookmark, container, false);
        // AppHelper looks up views in the activity by id, so it is built here, once the host
        // activity exists.
        appHelper = new AppHelper(getActivity());
        setHasOptionsMenu(true);

        languages = getResources().getStringArray(R.array.trans_lng);
        languageText = view.findViewById(R.id.txt_trans);
        listView = view.findViewById(R.id.list_word);

        listCard = view.findViewById(R.id.card_list);
        languageButton = view.findViewById(R.id.btn_lng);
        emptyText = view.findViewById(R.id.txt_kosong);
        languageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLanguageDialog();
            }
        });

        listView.setAdapter(adapter);


        // The saved index picks both this label and, below, which loader runs.
        languageText.setText(languages[appHelper.getSavedLanguage()]);
        // The fragment and its words outlive a recreated view, and both loaders only append.
        words.clear();
        if (appHelper.getSavedLanguage() == 0) {
            language = "en";
            loadBookmarks();
        }
        else {
            language = "id";

            loadBookmarksIndonesian();
        }

        updateEmptyView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The menu is opened before the fields are set. Its selection is handled later,
                // after this method has stored the tapped row.
                getActivity().openContextMenu(listView);
                wordId = words.get(i).getId();
                word = words.get(i).getWord();
                meaning = words.get(i).getMeaning();

            }
        });

        // Registration makes openContextMenu above, and a long press, call onCreateContextMenu for
        // this list.
        registerForContextMenu(listView);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the clear-all item is handled here. Every item still goes on to the superclass, and
        // its result is returned.
        if (item.getItemId() == R.id.action_searcdel) {
            showDeleteDialog();
        }
        return super.onOptionsItemSelected(item);
    }
}
