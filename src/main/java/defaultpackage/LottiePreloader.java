package defaultpackage;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;

import io.reactivex.Observable;

/**
 * Parses a bundled Lottie animation ahead of use. The answer is whether it parsed; with cache the
 * composition stays in Lottie's cache under the asset name, so the screen that plays it later
 * finds it there.
 */
public class LottiePreloader {
    public static Observable<Boolean> preload(String assetName, boolean cache) {
        return Observable.fromCallable(() -> {
            LottieResult<LottieComposition> result = cache
                    ? LottieCompositionFactory.fromAssetSync(AppContext.getContext(), assetName)
                    : LottieCompositionFactory.fromJsonInputStreamSync(AppContext.getContext().getAssets().open(assetName), null);
            return result.getValue() != null;
        });
    }
}
