/*
 * Shows a downloaded layer image by setting the file on the activity's layer view as a file URI
 * and making the view visible, undoing the GONE set for a channel with no layer.
 */
package app.video.listeners;

import android.net.Uri;
import android.view.View;

import com.teldefen.newlive.view.VideoActivity;

import io.reactivex.functions.Consumer;

import java.io.File;

public class LayerImageConsumer implements Consumer<File> {

    public final VideoActivity activity;

    public LayerImageConsumer(final VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(final File file) {
        activity.layerDraweeView.setImageURI(Uri.fromFile(file));
        activity.layerDraweeView.setVisibility(View.VISIBLE);
    }

}
