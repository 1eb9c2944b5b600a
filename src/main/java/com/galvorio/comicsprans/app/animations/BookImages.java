/*
 * Shows a comic's page images in an auto-cycling slider. onCreate reads the comic id from the
 * launching intent and starts an asynchronous request. Its response builds one slide per returned
 * image and configures the slider, or shows placeholder text when there are no images. onStop
 * halts the slider's cycling, and the page-change callbacks only log.
 */
package com.galvorio.comicsprans.app.animations;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvorio.comicsprans.app.MainApplication;
import com.galvorio.comicsprans.app.Preference;
import com.galvorio.comicsprans.app.R;
import com.galvorio.comicsprans.app.SliderLayout;
import com.galvorio.comicsprans.app.SliderTypes.BaseSliderView;
import com.galvorio.comicsprans.app.SliderTypes.TextSliderView;
import com.galvorio.comicsprans.app.Tricks.ViewPagerEx;
import com.galvorio.comicsprans.app.api.response.Comic;
import com.galvorio.comicsprans.app.api.response.GetComicImagesByComicIdResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookImages extends Activity implements BaseSliderView.OnSliderClickListener,
        ViewPagerEx.OnPageChangeListener {

    private ImageView[] mImages;

    private SliderLayout mDemoSlider;

    private String name;

    /**
     * This is filled from the response body and stays null until a request returns a body.
     */
    private List<Comic> list;
    private int comicId;
    private String TAG = "BookImages";

    private TextView notext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // Below API 16 this flag makes the window fullscreen. It is set before setContentView so
        // the layout is attached to a window that is already fullscreen.
        if ( Build.VERSION.SDK_INT < 16 ) {
            getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager.LayoutParams.FLAG_FULLSCREEN );
        }

        setContentView(R.layout.animation_main);

        mDemoSlider = (SliderLayout)findViewById(R.id.slider);

        notext = (TextView) findViewById(R.id.no_text_available);

        Intent intent = getIntent();
        // getExtras() returns null when the intent carries no extras, so the launcher must always
        // supply "comicId". If extras exist but the key is missing, getInt yields 0.
        comicId = intent.getExtras().getInt("comicId");

        getComicImagesByComicId(comicId);
        Log.e(TAG,"onCreate");
    }

    public void getComicImagesByComicId(int comicId) {
        Preference.load(this);
        Call<GetComicImagesByComicIdResponse> call = MainApplication.getApiService()
                .getComicImagesByComicId(comicId);
        // enqueue runs the request off the main thread, and on Android it delivers these callbacks
        // on the main thread, which lets them touch views directly.
        call.enqueue(new Callback<GetComicImagesByComicIdResponse>() {
            @Override
            public void onResponse(Call<GetComicImagesByComicIdResponse> call, Response<GetComicImagesByComicIdResponse> response) {
                GetComicImagesByComicIdResponse itemsResponse = response.body();

                // If the body is null, for example on an unsuccessful HTTP status, the screen
                // stays unchanged and no message is shown.
                if (itemsResponse != null) {

                    list = itemsResponse.getComicList();

                    Log.e("size","Thumma"+(list != null ? list.size() : 0));


                    if(list!=null && list.size()>0){

                    for(Comic comicobj : list ){

                        Log.e("img...", getString(R.string.images_url)+"" +
                                comicobj.getComicPath());

                        // The image URL is the images_url string resource followed by the comic's
                        // path, so the server's paths must be relative to that base.
                        TextSliderView textSliderView = new TextSliderView(BookImages.this);
                        textSliderView
                                .description(name)
                                .image(getString(R.string.images_url)+""+
                                        comicobj.getComicPath())
                                .setScaleType(BaseSliderView.ScaleType.Fit)
                                .setOnSliderClickListener(BookImages.this);

                        //add your extra information
                        textSliderView.bundle(new Bundle());
                        // Each slide gets its own bundle that carries the name under "extra" for
                        // code that reads the slide back.
                        textSliderView.getBundle()
                                .putString("extra",name);

                        mDemoSlider.addSlider(textSliderView);

                         // These settings run once per slide, so the transformer, indicator,
                         // animation and 4000 ms cycle delay end up the same however many slides
                         // are added.
                         mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
                         mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                         mDemoSlider.setCustomAnimation(new DescriptionAnimation());
                         mDemoSlider.setDuration(4000);
                         mDemoSlider.addOnPageChangeListener(BookImages.this);
                        }
                    }else {
                        // This branch runs for a null or empty list, so the user sees the
                        // placeholder text instead of an empty slider.
                        notext.setVisibility(View.VISIBLE);

                    }


                }


            }

            @Override
            public void onFailure(Call<GetComicImagesByComicIdResponse> call, Throwable t) {
                // A network failure, or a body that cannot be converted, ends here and shows the
                // throwable's message as a short toast.
                Toast.makeText(BookImages.this, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onStop() {
        // The slider is stopped before super.onStop so it does not keep cycling while the activity
        // is hidden. Nothing in this class restarts it.
        mDemoSlider.stopAutoCycle();
        super.onStop();
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

    }


    @Override
    public void onPageSelected(int position) {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
