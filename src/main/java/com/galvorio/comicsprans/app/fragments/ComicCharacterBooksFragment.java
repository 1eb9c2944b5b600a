/*
 * Shows a horizontal strip of characters and, under it, the comics of the selected character in
 * one category, as a grid or a list, with data fetched over Retrofit. onViewCreated builds the
 * comic RecyclerView and starts the characters request. Its response fills the strip and clicks
 * item 0 in code, which runs the tap listener and so loadList for that character. comicList holds
 * the last loaded comics and is shared by loadList's response, the wishlist callbacks and
 * itemClick, all of which index it by adapter position. The switcher icon toggles grid and list
 * layouts while keeping the first visible item.
 */
package com.galvorio.comicsprans.app.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.activities.ComicBookDetailsActivity;
import com.galvorio.comicsprans.app.adapters.CharacterAdapter;
import com.galvorio.comicsprans.app.adapters.ComicAdapter;
import com.galvorio.comicsprans.app.api.request.FavouriteRequest;
import com.galvorio.comicsprans.app.api.response.CharacterComicResponse;
import com.galvorio.comicsprans.app.api.response.CharactersResponse;
import com.galvorio.comicsprans.app.api.response.Comic;
import com.galvorio.comicsprans.app.api.response.CreateWishListResponse;
import com.galvorio.comicsprans.app.helpers.GridItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.lucasr.twowayview.TwoWayView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The three overrides from ComicBaseFragment take a position into comicList, and the ComicAdapter
 * is built with this fragment as its second argument.
 */
public class ComicCharacterBooksFragment extends ComicBaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * Read as an int into isFrom and passed unchanged to the ComicAdapter constructor.
     */
    private static final String ARG_PARAM4 = "isFromFlag";

    private int catId;
    private int subCatId;
    private String catName;

    private int isFrom;

    /**
     * False means the grid layout; the switcher icon always shows the other mode, the one a tap
     * moves to.
     */
    private boolean isList = false;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ComicAdapter comicAdapter;
    private ImageView switcher;
    private CharacterAdapter characterAdapter;

    private TwoWayView twoWayView;
    /**
     * Id of the character whose comics were last requested; 0 means none, and the tap listener
     * skips a request when the tapped id equals it.
     */
    private int characterId = 0;

    private List<com.galvorio.comicsprans.app.api.response.Character> characters;
    /**
     * Replaced by each comic-list response and edited in place by the wishlist callbacks, so
     * positions here must match the adapter's rows.
     */
    private List<Comic> comicList;
    private LinearLayout progressBar;
    private TextView noListText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep 0 and null, and catId 0 is then sent with every comic
        // request.
        if (getArguments() != null) {
            catId = getArguments().getInt(ARG_PARAM1);
            subCatId = getArguments().getInt(ARG_PARAM2);
            catName = getArguments().getString(ARG_PARAM3);
            isFrom = getArguments().getInt(ARG_PARAM4);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onActivityCreated, so the strip adapter exists; if it is empty while
        // characters were kept from an earlier response, the strip is refilled without a new
        // request.
        if(twoWayView.getAdapter().getCount() == 0 && characters != null) {
            characterAdapter.itemsList(characters);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_comic_character_books, container, false);
        // Found here rather than in onViewCreated; loadList and its callbacks show and hide it.
        progressBar = (LinearLayout) view.findViewById(R.id.progressBar3);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.comic_books_list);
        switcher = (ImageView) view.findViewById(R.id.layout_switch);
        // A new view starts as a grid, like the layout manager and adapter built below.
        isList = false;
        // With isList false this sets list_icon, the mode a tap switches to.
        switcher.setBackgroundResource(isList ? R.mipmap.grid_icon : R.mipmap.list_icon);

        twoWayView = (TwoWayView) view.findViewById(R.id.characters_list);

        twoWayView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Clicked pos", "Clicked pos : " + position);
                // characters is the same list handed to the strip adapter, so the tapped position
                // indexes it directly; tapping the current character again does nothing.
                if(characterId != characters.get(position).getId()) {
                    characterId = characters.get(position).getId();
                    loadList(characterId);
                }
            }
        });
        // Two columns in portrait and three in landscape, chosen once here and again whenever the
        // switcher returns to the grid.
        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutManager = new GridLayoutManager(getActivity(), 2);
            recyclerView.setLayoutManager(layoutManager);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 3);
            recyclerView.setLayoutManager(layoutManager);
        }
        int space = getResources().getDimensionPixelSize(R.dimen.recycler_grid_space);
        // The decoration belongs to the RecyclerView, not the layout manager, so it stays across
        // the layout swaps in the switcher.
        recyclerView.addItemDecoration(new GridItemDecoration(space));
        comicAdapter = new ComicAdapter(getActivity(), this, isFrom);
        recyclerView.setAdapter(comicAdapter);
        // The new adapter is empty, so no character's comics are shown yet, and the first
        // character's auto-click after the strip loads fills it again.
        characterId = 0;

        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isList = !isList;

                // The first visible position is read from the old layout manager before it is
                // replaced; GridLayoutManager is a subclass of LinearLayoutManager, so the first
                // check matches both kinds.
                int pos = 0;
                if (layoutManager instanceof LinearLayoutManager) {
                    pos = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    pos = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                }
                switcher.setBackgroundResource(isList ? R.mipmap.grid_icon : R.mipmap.list_icon);
                if (isList) {
                    layoutManager = new LinearLayoutManager(getActivity());
                    recyclerView.setLayoutManager(layoutManager);
                    comicAdapter.setIsList(isList);
                    // The adapter is set again after setIsList so every row is bound anew in the
                    // new style.
                    recyclerView.setAdapter(comicAdapter);
                    // For example, with item 7 first visible in the grid, the list opens with item
                    // 7 at the top.
                    layoutManager.scrollToPosition(pos);
                } else {
                    if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        layoutManager = new GridLayoutManager(getActivity(), 2);
                        recyclerView.setLayoutManager(layoutManager);
                    } else {
                        layoutManager = new GridLayoutManager(getActivity(), 3);
                        recyclerView.setLayoutManager(layoutManager);
                    }

                    comicAdapter.setIsList(isList);
                    recyclerView.setAdapter(comicAdapter);
                    layoutManager.scrollToPosition(pos);
                }
            }
        });
        noListText = (TextView) view.findViewById(R.id.no_list_text);
        // Starts the characters request; the comic list follows only once that response clicks the
        // first character.
        loadData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Single choice lets the strip keep one character marked as selected.
        twoWayView.setChoiceMode(TwoWayView.ChoiceMode.SINGLE);
        characterAdapter = new CharacterAdapter(getActivity());
        twoWayView.setAdapter(characterAdapter);

    }

    /**
     * Public entry point; it loads only the characters, and the comics follow from the auto-click.
     */
    public void loadData() {
        loadCharactersList();
    }

    private void loadCharactersList() {
        // The characters request takes no category or user, unlike the comic request.
        Call<CharactersResponse> call = MainApplication.getApiService().getAllCharacters();

        call.enqueue(new Callback<CharactersResponse>() {
            @Override
            public void onResponse(Call<CharactersResponse> call, Response<CharactersResponse> response) {
                CharactersResponse res = response.body();
                // An empty body, as from an error status, leaves the strip and grid empty and
                // shows no message.
                if(res != null) {
                    characters = res.getCharacterList();
                    if (characters != null) {
                        characterAdapter.itemsList(characters);
                        // This fires the tap listener for position 0; because onViewCreated reset
                        // characterId to 0, the first character's comics load unless its id is
                        // also 0.
                        twoWayView.performItemClick(twoWayView.getChildAt(0), 0, twoWayView.getAdapter().getItemId(0));
                    }
                }
            }

            @Override
            public void onFailure(Call<CharactersResponse> call, Throwable t) {
                // A fragment detached before the failure has no context for the toast.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadList(int characterId) {
        // The bar stays visible until either callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        // The old list and the rows showing it are cleared before the request, so no tap reaches a
        // comic that is gone; wishlist callbacks still pending act only on a comic still at their
        // position. The adapter is given new data when the response arrives.
        if(comicList != null) {
            comicList.clear();
            comicAdapter.clearItems();
        }
        // Reloads saved preferences so that Preference.userId is current before it is read on the
        // next line.
        Preference.load(getActivity());
        // The comics are filtered by character, by this fragment's category and by the saved user,
        // whose wishlist status each comic carries.
        Call<CharacterComicResponse> call = MainApplication.getApiService().getCharacterComicList(characterId, catId, Preference.userId);
        call.enqueue(new Callback<CharacterComicResponse>() {
            @Override
            public void onResponse(Call<CharacterComicResponse>call, Response<CharacterComicResponse> response) {
                progressBar.setVisibility(View.INVISIBLE);
                CharacterComicResponse comicResponse = response.body();
                if(comicResponse!=null)
                {
                    comicList = comicResponse.getComicList();

                    // A null list inside a non-null body changes nothing on screen, so the
                    // switcher and message keep their previous state.
                    if(comicList != null){
                        switcher.setVisibility(View.VISIBLE);
                        noListText.setVisibility(View.GONE);
                        comicAdapter.itemsList(comicList);
                    }
                    // An empty list is first handed to the adapter, clearing the rows, and then
                    // the switcher is hidden and the no-list text shown.
                    if( (comicList != null) && (comicList.size() <= 0)){
                        switcher.setVisibility(View.GONE);
                        noListText.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // A missing body is shown like an empty list.
                    switcher.setVisibility(View.GONE);
                    noListText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CharacterComicResponse> call, Throwable t) {
                progressBar.setVisibility(View.INVISIBLE);
                // A fragment detached before the failure has no screen to show it on.
                if (getActivity() == null) return;
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void addWishList(int comicId, final int position) {
        // The user id is refreshed the same way as in loadList before the request is built.
        Preference.load(getActivity());
        FavouriteRequest request = new FavouriteRequest();
        request.setComicId(comicId);
        request.setUserId(Preference.userId);
        // The add request carries one comic id and the user id.
        Call<CreateWishListResponse> call = MainApplication.getApiService().addToWishlist(request);

        call.enqueue(new Callback<CreateWishListResponse>() {
            @Override
            public void onResponse(Call<CreateWishListResponse>call, Response<CreateWishListResponse> response) {
                // Position is the adapter position captured when the tap happened. The local
                // status is changed only after the server confirms, and only while that comic is
                // still at that position (another character may have been picked since); the
                // whole list is handed to the adapter again to refresh the row.
                if(response.body() != null && response.body().isResponse()) {
                    if(position < comicList.size() && comicList.get(position).getComicId() == comicId) {
                        comicList.get(position).setWishlistStatus(1);
                        comicAdapter.itemsList(comicList);
                    }
                } else {
                    // Any body that is null or not confirmed is reported as the comic already
                    // being in the wishlist.
                    Toast.makeText(getActivity(), getString(R.string.already_in_wishlist), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CreateWishListResponse> call, Throwable t) {
                // A network failure shows the exception message as the toast text.
                Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    @Override
    public void removeWishList(int comicId, final int position) {
        // Removal uses the delete field of the request, and the call takes a list, here of one
        // request.
        Preference.load(getActivity());
        FavouriteRequest request = new FavouriteRequest();
        request.setDeleteComicId(comicId);
        request.setUserId(Preference.userId);
        List<FavouriteRequest> list =  new ArrayList<>();
        list.add(request);

        Call<String> call = MainApplication.getApiService().deleteWishListItem(list);

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                String res = response.body();
                // The body is plain text compared without case, so "SUCCESS" and "success" both
                // count as success.
                if("Success".equalsIgnoreCase(res)) {
                    if(position < comicList.size() && comicList.get(position).getComicId() == comicId) {
                        comicList.get(position).setWishlistStatus(0);
                        comicAdapter.itemsList(comicList);
                    }
                } else if("Failure".equalsIgnoreCase(res)) {
                    Toast.makeText(getActivity(), "Failed to remove from Wishlist", Toast.LENGTH_SHORT).show();

                } else {
                    // Any other text, including an empty one, is shown as the toast message as it
                    // is.
                    Toast.makeText(getActivity(), res, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Any exception the toast throws is caught here and ignored.
                try {
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception ee) {

                }
            }
        });
    }

    @Override
    public void itemClick(int position) {
        // Position indexes comicList, so it must refer to the list the adapter is currently
        // showing.
        int comicId = comicList.get(position).getComicId();
        int Freesubscription = comicList.get(position).getFreesubscription();

        // The category id and name come from this fragment's arguments; the comic id and
        // free-subscription flag come from the tapped comic.
        Intent intent = new Intent(getActivity(), ComicBookDetailsActivity.class);
        intent.putExtra("comic_id", comicId);
        intent.putExtra("cat_id", catId);
        intent.putExtra("cat_name", catName);
        intent.putExtra("Freesubscription", Freesubscription);
        startActivity(intent);
    }
}
