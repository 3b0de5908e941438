/*
 * Receives a dex file path from an RxJava stream, gets a class loader for it from the DexManager
 * singleton, and gives that loader to the fragment's video view.
 */
package app.ui.listeners;

import com.teldefen.newlive.view.fragment.PlayerFragment;
import com.toyl.utils.dex.DexManager;

import io.reactivex.functions.Consumer;

public class PlayerLoaderConsumer implements Consumer<String> {
  private final PlayerFragment fragment;

  public PlayerLoaderConsumer(PlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(String dexPath) throws Exception {
    fragment.videoView.setLoader(DexManager.getInstance().getDexClassLoader(dexPath));
  }
}
