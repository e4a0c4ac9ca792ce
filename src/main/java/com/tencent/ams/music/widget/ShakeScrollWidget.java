/*
 * Builds a slide-style action bar: a rounded button container holding a ShakeScrollView, a
 * right-aligned text area with two single-line labels and three arrow images, plus up to two guide
 * images stacked above the container. The constructors call addWidgetViews, which creates the
 * views in a fixed order because later steps read sizes and layout params produced by earlier
 * ones. The ShakeScrollView then reports through the ShakeScrollListener callbacks implemented
 * here. This widget reacts in its own UI by shrinking the text area, hiding guides and resetting
 * the bar, and relays each event to an optional outer listener. A jump listener is told when a
 * scroll completes or the button is tapped. Shared state includes hasMovedRight, which gates
 * distance updates, and initDegree, which is cached so a listener registered later still receives
 * onInit; destroy cancels the animators and recycles the decoded bitmaps.
 */
package com.tencent.ams.music.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Registers itself as the ShakeScrollView's listener in addScrollView, so every scroll event
 * passes through the overrides below before reaching the outer scrollListener.
 */
public class ShakeScrollWidget extends RelativeLayout implements ShakeScrollView.ShakeScrollListener {

    private static final String LOG_TAG = "ShakeScrollWidget";
    
    /**
     * Base64 image data decoded on demand through ImageUtils.base64ToBitmap; this string and the
     * next two become arrowBitmapOne, arrowBitmapTwo and arrowBitmapThree in addArrows.
     */
    private static final String scrollHintIconData = "iVBORw0KGgoAAAANSUhEUgAAACIAAAAzCAYAAADyzdr8AAAACXBIWXMAAAsTAAALEwEAmpwYAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAC5SURBVHgB7dnhCcIwEMXxhxM4QjfRERzFDXojuJmruMEzEkEo1La5JNfC+0O+Hr8vgQsB/kTy/DmILAFG/hoR0QQRg5lB9MUsIPpgViLaYjYi2mCYr2hp9TBp2EBfVTFGX8III4wwwggjjDDRmAd9DSc4Y34JXuDrBU/M++6TvgyehBBCCCGEEOKQiC9kF4gbfRlqlAZdWZ6hZizbPQ0t2ogxtGwlxtCjBYyhZzMYQ0QTzB2RsdMv1htYpDvZ6to0RgAAAABJRU5ErkJggg==";

    private static final String guideIconData = "iVBORw0KGgoAAAANSUhEUgAAACEAAAAzCAYAAAAZ+mH/AAAACXBIWXMAAAsTAAALEwEAmpwYAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAFTSURBVHgBxdkxrsIwDAZgu9Mb3/jGNzIyMnIERsaOHIuRkSMwMnIMRka24ogKFdGG2PHv/pJVVa3UT2mSVglRJl3X/VJAmKYfvpX6k7pJ7Zn5RlGIHtBKDVsBCuECABzChQAohBUAGISVAAikkVopAdTf33oN4YT4IVvcIAlxomfzzgaxdMyxVPUR7RCFQDSTFQxSOm1DIbkPWBsF4akLkRDOXYyCZBFRkK+ICEgRAg0pRiAhKgQKokYgICaEN8SMcIVQZXrIjuw/R5eG6vNfAUi5VyGkFZZy2JA96XWcazqmB8DeMT0B6cQyWbkC1AgEQIVAAYoRSEARAg34iogAZBFRgElEJGAUEQ34QMwBeEPMBUhpesBiLsALIVmTPVWAIeJOtlQDhogj6ZeMXAAp1pUaN8AbQgFxBXwgCiDugFFEBgIBTCJGIFepA3LPI5uI3Z8HFN0W406XBFcAAAAASUVORK5CYII=";
    
    private static final String scrollBallIconData = "iVBORw0KGgoAAAANSUhEUgAAACIAAAAzCAYAAADyzdr8AAAACXBIWXMAAAsTAAALEwEAmpwYAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAFSSURBVHgBxdk5bsMwEAXQGcFpUqRJkzaNmpwg9z+DGzc+gWsDtgF5aBCGV4mz/OEHCMILhCeK1DIimsk0TR+lUUKY3iN+pfurHzfMvKFsiCBG6caHr6EYbkTAMaxAQDGsRMAwbEBAMENdnlpEyVh3IAYibUX2hGEGGd699J4hDsFYJ+uruOaMZflCMNoTGgyjOcVDMXMXvVQMz/2YieGlP2RhFiFZmCZIBqYZgsaoIEiMGoLCmCAIjBkSjXFBIjEDOVP3aEv2lPuZTzek3mp+ky8HF6Qi/qV9kT3l0Jw8qyYKYZ+s0QgTBIFQQ1AIFQSJaIagEU2QDMQiJAsxC8lEvIVkI15CeiCeIL0Qd5CeiJLbq283xBUio/HTE3GFSI5kT0hR7wKRDe3IVr4Kqyx6Kkah5U1rxQhT8FVisCXwRkzOS4EFzFoQnucXXwSzKo3AOQMxjvlCi0rypQAAAABJRU5ErkJggg==";
    
    /**
     * Decoded by getGuideIconTopIcon and shown in topGuideView; addBottomGuideIcon also returns
     * early when its decode yields null.
     */
    private static final String rotateIconData = "iVBORw0KGgoAAAANSUhEUgAAAG4AAAAqCAYAAABSkm6BAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAA+QSURBVHgB7VxrjFXVFd73zNx5PxiYF8zAPEAYGDARNIY6VQta0UrSkpBGSaWvNBYTAloag2/qD9toKkmtjU1qiB0laiM6Shp/KDGKSjVqTHgooKaMA/UJaIGZuXf3+/ZZ69x9L/fSYZg7DOhKVva5Z85j7/Xt9dz7jDGnn2LWWsc8BgfCBeRLL720kIzjOHnWrFlFaIvJra2tJWgdNzc3l6JVLtNWz/vX6v3yTD5b31Eg7PogfQqkX9rHbyZ5ABlpM8FSkIoIEgUuwi8TLq+tra1ES66qqampZguuFh5HlvM+V40fP75KruW9FQ0NDeUmBbICyolRNG/evLjxgPT6HfPGcdpoNF+uAzaxWMzceeedMbL8LYCgzJEjR2Lbt28v0HN1dXWxTz75RGe8O8fjysrK2OHDh50QKyoqYl999ZUpLy+Pff31167la3DsWjKuca/mdbjXynn2wx46dCip1wknJ06caPv6+uy0adOSRUVFtrS01La3t/M688QTT1jpi16v7xkyEXS+27s3JnLRc/r8EwsznySddO8CUEbAciegUQGA8s1RAK1ws/uLL74I/PN+C0HGALI7LikpiR09etRo643L4pyRcyqEpHZLOFlWVkaBJQF0EqAmMSFsdXW1PXjwYEKv8dh65/zn6FitjDUbRVbGekLxj83xEyEneIUmfxTLOI719PQ4zYJQAgg0ADi+mQyqqqqCzz//XE1mAIACAgQA3PXyHJ6LQEwmkwG0ggBlvo/nnGD5dyNC7u/v57GCkCTJcWJwcNACyAT6537z7+PGjUt8+eWXClZC2gCTzmLSRWByUnqUJnA1qwJQTFv4VT0XXb906VILrY6Ft4XWyWQBMF8aFxNTqO9wgoa/Cj788EOawEBMYASStAUAqUBAioIE/ftNN93UtGTJkgsg3Kr6+voZAKQS4E4qLCyspHBw78TMjiQSicMAJGJo1sfQqo/Rj52YOIe7u7t3PPvss4d4aXFxcfLYsWMEYxDPSqIfDiyY2gTMrIKWRP8T6L/+tgCA55xwxZRGQpfWdwmxN998M7I68N8B+m/RH/6MTDaeaflMPM/X7rxRBBJmjgs0xMmXwG8wCGBQwOBhPLgW3ABugvAno20DTwMYHeBZq1evXvTyyy/ftnfv3r9DaDttHglA7gIQL7z11lt/uP/++5fi/Z3oy0zwdHA7uAV9bEbLiVEPngCuliCJ4yqRaLdQxn3cpDOhdXMRsQRbLsiSZ7iAyQuWSuRaF+lmC4RGSuOyRoqqYcaLzhA8xDHraQYL0aFCzGrXuUWLFtUsX7585vz58xdgAAuyac9oEbUU2vjGe++998KmTZu2rV+/fh+UZgDamEC/EujzIC4jU+sGIfzEp59+6vtC1USzZcsWPtJ3CRxvAD8a0GXI31zQhAmk9/K5CUyGBCxLEs9QLbYSwJwy0Rxmm1WZGhZpFwbegnYquAPc+dhjj/28t7f3aZixQ3aMEnzcv1555ZVbMbnmS7+ngVtFCxthSutknBwvtaYUEanmippv8jw1i9aGWsuJ2STPIDfBBfBcHUCtkWdRM4u9HNNFn6cMmgCmZjEuHVXAqjGLJkDDGqVjreBzYIZmrlmzZhEc+4NjGaxcxEnGyUZzzvFgItLE09Q3Yry1CGYIYBX8U4WAVe5NYJpYymPyNddcc+7u3bvXQVOf3L9//9/eeeedNdddd9258qwGBGrj5Rmlogy0UMMrAlgvCaWmqR8T+85ZVZELMPAsDpiz154FBHPZSy3EuOgPpyuAHDcBpOBFcxxg0Mp6aNQkHLc899xz12abtDDF+zZs2HA1njXFhBaqRmRaIopRYE7WvdnjS1Ja4XBmkZUKdtaEZqCJHTShhnWeTYBlkgIoGshgRjWQIDUSSDGBPNeKCb/gRM+Dfz1I8GTS10kFqIzKIYpyUsD55Z5IyzQ6kllVyw7KbKEPmHk2A5ZJHoBOA5FatAuIrdI6NzEUeaCa87rc0yhaRxkXmWFonB+AxMXx0pdVUcswqxpkhrQxnL/55pu/D1/wjP0GEgFctWrVlZDDbMiDWsi0ohO/51x++eWXDPU5yFfnikwZ2NFH0lwWDhU43zz6AUikZSaMjqhl9GOdyIV+fyYGHSNN+/bte+aGG264Oh6Pz4Nczgdf8NBDD60Y6v1r165dKHKtp7kU6xYXLHKXvGxYQotl0Ti/gl8M08hcrBgJc9sdd9zxOzjk880oEt7dxxaOvZctkvU+/RsCApcLFhQUVLG6Mpq5YVNT0+J77733/MWLFz+MNOKfOBX74IMPBoZ6/9y5c5vR3z0s5bE0CDYsF6LYHUM1JSdwgRaGTcqvBUg0C1Hri8OBMol2yx8E7e23314+e/bsX0NAlSZPRIA+++yzNw4cOLAL3Pv888/vQpWjFybIJbvoV4w1SbRamzRyzhVuecwWZqwJAmiCj57R2Ng4A6Z+BgCebvJAnChXXHHF2nfffbcDxYXu999/f/Bk7vfqs45RKjOYCCyDHX8xNU2S6gJJ/CJ/5oX5LmJkQspSkc0D0dxihna/9NJLt+M9XeIz6PiZAM8AT0MAwES+TbgVgmrN0rZJqE6einto0qfLc+iDZvP5CNFX0y+jgP2xzQPBEhy4++67bx3q9Y8//vhPTVioYHTKaL1M0q6cAYoDjTVGBiFSAWFuVoss31U+GICwpjfSgyRYe/bsefSRRx75Jd45hyE2BK0gMUojELT7DK210sCJ1CBcr60ETNE5mXCuWiE8Rao4bSKg6Yz6+N777rvvxzt27PhLvkAcCm3cuPFnHDdzP8kHXWSZKyWIQPM0jXkEM/5JMnM7WPwdyQCEITLBguDO9fKhqSLYySJolpYIQp30x09wx0k/q3XlW1a701bFyZJr1spz6j1Am8WStMv7HYjsFwKNHjvKxFSKwFFZRON84NLIRY8KmibVCprM+Jk7d+78sx0BUu1auXLlVcx9RLOmivC0Et8gQh7vgeO2HZDFGujWA8e6x0Ra3WPitj5I9b1cSkkOWAFfwXQ1RBFWC8cMJoidN95441X5NKWZJMCdI7KYIH1PmUpco1URV8IS4EpFQA40E+ZnBO1BOwJE37Vw4cLvUiAimDZZ2pkkJq5WBKpAlXvgRMVbySc5mLj0Wzf9ZHJcuIj3yH0KqgJaQS2V904wqULwFJlQXG6azRAfwcZfbZ7JAy6bxqUiRwVNBlUhJoVmpJWd7uvre9qeItEkMjk1Ut8zUmGnr5IKexpYrKpLZb1YgHHg6JoXW7KuUFhvV5Z37FgDLpOe0jhQvVqrVoJczdUr4bEiRA1kRYimfO7111//IyxZbbZ5okzgOLm84MREwMkgimX2VUuHOdtmoHq9yZ4C0bxIwMHIkCaxXUxAo5goBUw1q0QmkG6fy7bTKlulPFdVwd+Z5XPgR9CcHN72vzIF0IQaqOW8cyTCZb7atWzZsmuRGu23I0w+cDKB2Jf0qJKdZ8dldlcy7DehiZwKx7zBngLRj1122WVdJgy/p8rgCVi0hiWTpfT/gHUiYIZNNmPFw2QU0MHlvq9ngEa3gYrIeUjqvwNegPNXok75qB1B2rx58ypJXdRUErhiHzg1Kerb6LSpbZNRvvqtHSZRy7q7u39hQi1jB1pkMuhCId9TblLL9HExgUEWwEaFbGq9K/A24ZbI9oIaiUBbTTgJzwNzYfV74EXgHyI5XoFV7P/YESBZMnLBiSgSZeWAs7r5yIQoUng0D9SCBs4sVqntMMjzZR0SjbrFQRPO2jTAdHWXs92m72g+nRTVZ2kFxCIQuAbRuA6M7we7du3aSDOZD1NJ4ETjXFRpJDgReaWAEzNVTm2QxLbNDoMYMeLeORLetxrRMhNOCLeiy3dpFCjmSZfkTzdgSgochaQLxDRXlEv7Aw88sCTfhXQPOGcqJYXJrnGcWQROTYI9SWK6gPvmmHBJX32ZalkZfagXGfk7lMcU2XASOfehft+EQVTzunXrLhmN1Y9XX331FpOeDihwTm6B318Ub7mDl9u33a4itK+bIRJmyO0dHR1/wiz5L34eQcH5GFpltyMKQhjcvn277hDO6z7BUyF/NzJCfn9pK7ZixYqV+SymZ5C/Nd7CSiURB7jO0a84AXLJAIJNIoJyu3aRXyVQjR8ScFu3br2tq6vrSRweCYKAe76PIeoiYAMEC1o2iBcObtmyJdq6JmTGKGXbbuiO4UZmmVEgyNHtpob1425qy+8ZuJG2s7PTCa1Qt0BzyYDEXbq8AVFhoqWl5Y+oal+Imy/M9YJt27bdctFFF/0DpvEYliH6cV8/wB/A7wHuN+SyCrWM27Wtt6U619bqMUZp4PH7BIynwowCcf8kd1Pzmwb+RsDHxsnLzXibCgo0stSUgAEF7WsbqiYPZ9pg7kh66qmnfmLCcpDubor8mUl9qqRJ7pj0Z9nI83Eqj3FSipsy3Ej7ZKmnp2eZCVMB+lbKVLcu+O7N+OtvJRL+MgokeK5ed88993S99tprv0Kd7jeyC6nNhJUVRo3M+2qkIl8mEWrhcHYljRFKy21lXJRF80cffbTe5pmoFCaUL2XvIkqVqfWrRTaldW4nsrfzlhUDRjR1TBGkak6g3DKL8fbRa/VD99CbVOR4xpFNLSZrOsBgxKUD3MhKwdo8ESNWLLhejHc1S/3Wbc8zqQJzkNZRk74pyK/XVbLk4y1/TBDW+mIFl1AE7Di11tO0M1HbHHnAaWGiWtYDm2F9Ls4HeLoh1oSWLHNDrJrJKIeLyMoGIYace/fuDRCwuAsR0QTJZJLfovELUQPtcqmDkTAVWsYolAFOFDGO1McJp4Os9zGmSV9RcEtDwnGUBJfCjHWiXllF2Vip/HDsbAcGBg4DjEPZ3oGI3W1uwr1JpBdJxBH/RslsK+Q4iIiyH+f7kZpFH5aY1Ld5WSsV/m/W69wnu/73XLC1Zvfu3UY+7HMPAdDJLJ/YnumUuQk4bYcbgpUCRHxazwyQvwYAia27GccGEagDkccZ5GSEa4myA4RfxYIJ2iAiefc1EBQmAUATwCHx4osvJlyncimEzV4t99evnP+iSfT+znzQH+wZTyoH/T7CSIRJX85gRZZa6IPo69Xvs644WRaFj2M53yxf6Lh4QapUmYvH+rFHsfdPBE5arrEh8tlI/ppd9JGmrpibMExn9F3DVEhCd8cZxxO0lWN/z4y/eKzbMfQjDz+d+paGSjZV2YkCNwEvbcXcA9L9Gw9qpP5LD2n1bxUM7aVgXOHdm/nvOqIVE5Pjm7izVVNGjDRQofDuuusu91271gsZwMm/+ODPbPFCzn+nwRiBrcYJ+jqT/h8dcv4nh/8BSODnaEK8/YsAAAAASUVORK5CYII=";
    
    /**
     * Decoded by getGuideIconBottomIcon and shown in bottomGuideView; addTopGuideIcon returns
     * early when its decode yields null.
     */
    private static final String buttonIconData = "iVBORw0KGgoAAAANSUhEUgAAAEoAAABeCAYAAACEl4L8AAAACXBIWXMAAAsTAAALEwEAmpwYAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAABTUSURBVHgB7V1LjB3Vdj1V99Pd/rT/6Tg2tsFE8gNePsAsg4eYZBBlYgKKxAwGGSUZRCTM+IjHgEFkkRGKFCIxw0lE3oBBFAkySh55GJBesJAsAhYGocaAbfzBffuet9a+e5/edW7dW3Xt7ha22NLpU7fq1Pns2v/z6RB+hB/hhwiFJrmOMfrf/jmf5WXsft29yru+7KT6JtRj5YLls0IZZoO6zpSuU3L93HPP2XX56KOPduz5s88+WwD4u0Re8rc9M0D5dJ9lQg2itH5pA9eVNq0ea0/rCVaXPdMUdBzrCglBOng23HnooYe6lvC7f8899/Trcqa77757jr8t98+ysj2mmjp6LvWtzAMPPNDz9fjnSF0+Z/+039b3MqxR5M2DYtwqZiNdTXMcMPIFpoMHDzLfYmlpaWmr/820f/9+/8ynqe/VpK0sN60Nu9Z+Mc0rwnva/46n9gY0TC7g5IORLaEEcsozZ86UDnkha0zyHTt2FBcuXAg7d+6M3377bWG5Pq98RveM77G99LsOFhcXyUGRH/HixYvRfvMZ27QhoN6Aeng/7t27N3711VdDIG742WefDbUPQyArnjx5MurvODOi3OALkG3x9ttvl0eOHCk/+eSTDhot0agnYY+0VO+WLVuKK1euVBrHvYB7khN4nT0v9H7070woGwxh7lnM2h7q/SEQOgRiB7wGtQ2/+OKLVX0eXR5CDcI6YQJAEJZATgB/d/CVyrm5uc7Zs2dJsj10IMmBhYWF/mAwyOVHD+V7165d64ZMppRl2V1dXe2trKz0kboo18fvVI73tEyfdWjZLlJPy1p9Xa2DdUo5Pu92uz0ma3t+fr6L/vG67ABQXj7qd999x2EW+Pikunz4ReMNhdLlJps6btBdl5f9fr9z/fr1nN8j7ss1nqWKcS/91mtjxQpL+nI1fa6U0zakjuw9oxSmVSBtAASSilhgsGvXrpVvvvlmAGStglN4fzWazFFWbgJ2pkNtgUrmcb0NsmPXtm3bfgvXd4Cv/wAVvwwy/mW8RQBUdfH8+fP/+eabbz6OMRxB+p3t27fvRb4jjBQKFVOXnBRn0IRGRXx5CzC/w5D0/PPP/+z777//LN7CAGX0D6CuO4kspN1Ii2GkGUmenThuMNeynpgDoKYSX6ADyukpwpjmgaT/AnkfCLc4fPTRRz8/duzYP4IArlJ0AXHXQWEDaMVVyGay4XSyUmySmohdkuROpCWkw6dOnfq7eJsAhP+F48eP349x8aNDke/dHkZURcIo2yBJ2E6NyW1hRJok0bug7U7H2whOnz79c1DSIYyNYmUHDVQ1Sk0xJejmuNK8hPDz/ptoPZgCx8JtBGC7O6AFO1u3bi1hUpSwqwqk2rI5iSXrGrLJfntk3VYA2bQI26t7+fJlsRWDjh9afSzKUEGUWrk0MuUntJ2PDswaafjBA8ZaQDnxsoAgt9sFXBoNMqxBznrBSoBfi6tXrxYgywCMF2Y8NgFsqzMw+L7D1xpqfbGt8XajEDVUYjkEdQkXZj/SUovXhRAuXbpU7Nu3LywvL9NlC9B8FcO2W/cmBFrx4Ycf2k+zrhsRdeLEib956qmnfgX5ttLr9ehTDeAyiFVsY3KWtORmSet96Vz+zGDK7+Rvol1xd+jGvP/++3917733Hp/WZxKA1lEQSbyg6xYy82BMRsEyDUBSBEVJBMBXGKYAGvlAkXQNnb2Kzl5hwiOmy9AudK6uoFOXmXiPCX4anzH3z+QdX67uN9+1spqugnqvIr+GdP2JJ574p2l9jvXBx0CKyqGbvSgZkaXS32N1KvuQvYAkfprruJaOIg2gKVfBwkNolyHYOPmBYGe5AIuStamBxFdjGfyOyvLTmuS7SfmgnRLtdNE27aAh+hLeeeedb0ID0EfEh4ron4RiGPJRiqpAd1IFpKhMVU6lKCKK7AYqQtvXV9gHDP46vHQJZWjMyYonJxjvMFaV7lMe8oJIgjKRjwPHlYolMudvu8a7jGUJZUBrUc2vEslh5ByX6Ec3zAAIHUmqg24+WDqFvPZIAsYDMB6mAdiAHRxA3a6gnhWUXwGSiLABkL6K+mopsibEIQBXIiDAln4DMZEhEZgtBa55K+JDCOIYOiGi2AelRCKpo3JyKlCkcGysi+NkrqbRZFDWK9U6ZbRsJxr+beR0IH86zcpF53/FMkh3hZFnvse5BZX4dchiV3YveyYhZ43FV96tqWNO+8tIwD6kO5B+F4j6/Wl9xof4BRD1E5QV63z37t2LWhfbbBUe7ukAyROGqPumNQrK+F+UuYdlFbm7NH5tLoEP6Ps4fEr+vlL2tNmelDT2LS4Xopi7YRbQ5ToKJPxeE6JQ7pi5MUSUum7d2DA7Yx3p6SBnRhQaPcJGGZohsvXrb5ix6pDLdqTPtKHCiLJ/2gZRSIfDyN8jBzD+NkZRYwPgXBjtqFkEuQeVZUm7vfvuuxtqbOYWNIGxcshKaT+0g1y7j8WjKoiK6t9A1cqMBDUKhaN7eSqA1Os61hrJNwhizvDjUlNbm3BNZv1ANA/kAqzsJxoExrReyKadqKbxdVo1TOtdNWR0dUydBloPIKLYBjRlpJEMGyqZGS0gjRemAScbxNcL0yxzUpQ2GtzXCTN8HUNK6iRk1PrNxk5pl448ZA7tqdgkiHPgx2UdEObBmQaTWc/zO2UUbRxlvTGenQRqk4gjjK8T83o3CCoNcI5PZVQj0F80G/Hrr79mFuvqrBPmlc/f5EZkjUrlnDNjowz+UZhvAkWFOqVhDvg00GkuQkGKInD2ODSxHl/QeJRch9mhcD6d/N4EiqqwO2eQKS4mzAtWwD4uuUApymRUBXLWK2o6IHnbr0MHU6mwUBdk48lJP67KVZteb7asIR6ITMoonTkWqJOrdYYgbZ9KIyrsWnda5dpahZsgzNHnPOLR2KgKfUYOClBUuo+6hnnZWtaDTZK+TpgRKBjVzKC6lq+z0awXNXxtmloXdcxiHkSjKDreXJQyNRRsDxm4Y87QCDzzWQR6EuZBWc9HADYK3Kik38p6rcQFjWREHZLmo3lQFz3IWS+qHZUMLpM3oR0kbQFfT37bREXYBGCc3/WjaBO+powyJDFwx5wRzkYZpeaBNDQpVtQA0jmNGY16vRn2QUgxNLH5ZvD1zEYsLGjHCGfOeuWEF0MWM2/rhhRZTsG4GQanAPtMcYHLqNNQbUA0tQrziR2d5MIUeYSzbaOhitTNwRDas4hHFm5uBLPMKVeN9eTljAnqhHkaqK2HpPoM7SG5O3RhmKhFcot/nYHTa+IU09/jskTM7RVNVGV2lPWXTjFzyqiprKcUlUqQjHVNZWw7AUoyDiMHMzK+zYnFZ555ZlNkFDUs+8x4lM0At3nP+qw/R1NRDcK8MNYzm6StlUuocTADYudxk1wY0XpkPVswGxrYjwanm1xI5TlLPJWizFCkwen4XV5u4zf5Mly3QIOTjW600rP6Mc8n2pofV6mkEcwpNtuPCaw39m5thNNNp/sIZxtI8onmAVhhU8Is9vkpn8Ia67RuFEgtbOqLUDcBOjHof6MuTBhHaqsw8s2ABRs9tDEPLKKbG5x0u/KyY9EDFeaRrMddBBYKDu0gmimhlnmhnviGh4LVA/ACua1TLGwK1uPOhgLTVTYh0npeL01XAVGNUz+crtLJxCNcQcw5Ml163QsbTFEhm4vUeUX2+b6m6Sr0mdNVtjyR01W183q101XBDYwySsm4zeSC5Pg6BbVe49T0+oOfEJnpRQbu8HHbWeaEnN8tctDGjmIZb5MwZLFJYFHZqAs+WpkHBDM4NXwtLNdocPoG/CyMq7Cp0eis+EIXzG44+I9ru7IYCm5pJCdNqdei9ZoMzvRUhblEK2eZ0fB1tYhFjXymbGmhXlfK1NyfVF8adMuYuVARzQObXCDojtIEkyxzMQ/o65H1qEbbBMFCO6Gdwho66FI339k21rSVNlQX2vrct1U4ippJ6xEsZi4dKcuoEc6x2aipFKUhC9oZxayWOUFDwV5BlDowyoHOY489llakADGyKzNUd3NxK67f4VXqO7JgPuqmaiKK4RwDm4tsGeGUmW0zD6iA6gzOOih1BUoyD3SDTaN5EEbLfg4jLelao7QRx6W0N0+X2PBzzrstrZLUtNiiv+c1sbzsIXb7gy31fZ9DixU4uprlJ7rsZ5+u56pdH1VrmbuvMzaj0gBCkTpHJlREvzGEyrom25PcO3PmTA+d6wGpfXTab56ew5edg9FqGyLnWC6MliN10b/ue++9JxTIEA6T60Ni7ZbiIq3AYYSTaw/qyowtdlW1KH9omVtMqiUZF+DzJDso5+CgloosrkHvACGJjZh0y60MzNa0W3dsCSITynHv8FCXOK6iX5xSGjg2KZeWlsQd4YQIHeM24oJAGdXtdsUxxgdi/Cy89dZbFRMhXwyanrjFrrOo+KgrWeQd7i0BSzGoZkLY5JAtLjO2of3F1cCS810OWFfr8qfs4gSibc36YHl52dauyzO2ox9hVpPE5vXE4CQnNMbM/Q4D8/XCDE6tahCjRqESR0HCbqCatPcvrMmkrcPhkAGhbeg0r7fqPb9dP5dVtn5TkM3Iga1vMgSElrCwsDA0b8K0Xg61y4shLKPJKQbB0OHYtCo4B2XZUjtcAHEdbrJGh/offPDBn995551/BlY9aOXjlLCI/4Co95evvvrq3z/99NP/z2AbtZUhCP28EQNXtrLwwpb97Nmzp3BiaBy0s6L1sjWcd2FQbRe7HgmjjZAMH1DzLe4c+RVcrXvw008/PRFvErgp8bXXXvuTMNpHuFf7uahpD9J+OvJNfXZa77BuBW6/hpPg1h5UJhRDM6Q5QR7aoPUzPCvs99JLLx0+dOjQX4ebBCiMRdhTr4Bl/BEi1p4AHfm2wlzlqvdPG+NRgung4lEGLRtN2iu/x7aOHz/+x2GdgPua4WbQ/uEWMmsj2HaytqHgUJVlhWo9RcMajLkw3sfhMj+34q5Vo1S1dHugoYJt3QBZc1sYfcbFsI7w4IMPcj8wZ3pEebjIQTHjFJuEhtTXK9qEgqP3xNmwhlla+3oU+kBuhVXRiaHaNRfCOsL58+cv2XEkZu8RaWEGjWdAxWBar24FTu36KP6hHeWmfoqWrFcJV/hZHMAQgvz/wjoB+nMObsyvMSBZ6mybkjg9FmYEXUgWLXpQt5xy4toDAimKcmsGfheh6qxrrwyGDz/88H+fPXv25XCTAK136fXXX/8L1klEge1kcS37ywnXMFqkMZMLYxRFGSUdn7Y+Ko5CHTe02DWubbVIuXOBTKsMDx8+fOLUqVOfHz169BEM5kD2fi34PqE/p994442Xn3zySVKneP36SNqkPMS9ElrPQjaNoEbyVJlWtyCfdpQ5xrn/1QQ8FaiLTnL7VxcGoJz1RMGuIO7G/fff/y/I/90dfsMtroJg+GnSh+AWfODZ0G255Va3tGGSATcixtrHdYcn/ADxHfSj1R4c20BA1qMLQ8s8Xy9RZ5nf0NSSUgQ711FkDYkosgb9KA5Gd2kaAlZ1llYQQ1KuWfglzxV5gijUPXQURnvGH/YlrhLuMfW4vzi0B1sVLPEopAoe6livyBe7tgHuDA8j32ugOx24OpjIGRI5yANyC8IZFBqKHRqS3GZsCeuqErG9KYVbfCFsxa+hdcs9fiSMo4/3bM9fW7Awci2hjBmck2ZhQjtKk9hRkPH2F9DpOQxAflvOgXAAeN7VHeLcrellmyRFnLAlt72GauBPHGwerIV6mcRZZntA5BzenQM1WWxreofXBL5NV1n8PkxElANZa6ShYLFymzQIyt79+OOP34G4jhwQiM4uoNMSHcC7WzTnaUHzyDmYHpLsDCWLWFJKEGpQ+WVs5E82s5OH5q1e5tqeRBdIVWCfx6b12dZHcTeZaj0ZL3cu5FovZzH7beHaPsMioCoJhaDxX4cpAKPySwTbzkCmXLSDIRiw91rLtNsNevq2dznYQH29rFNzUuH2AwcO/NG0uj7//PNfoMzfsuuwv67CtCBfk9ft7Lu03nzsEBs92y6qMIuzsB5Prmh5esUPCUT+0aJnuEY3X4/Jqol2FJcU6pQ4DU45tyDcZsCxQqwJ1dMEYbiZR1DWla2LcHqWEGyrnXHbIYoIohkDZbCqtl7EzJBpv2pZ/yO6jY2O/NKpg5giPxduI4A8/ZDcEnR8SDz/zohlMuuppOdpp8XHH388hLATbEM4D2AnDc6dO/dvcEH+MtwmcPLkyf/AmOUA06CaXlcJtja6zV6hqmUMieHWg4888sgf3uonJhrgo/9zGIWtGerevW/fvm06Idux00QaQQtWDgSEmUBtdgiB/T+91ZEFd+p/IMSP6kESe5UY8sMsmiGunZzYU6pifJXBmv2cfn7xxRd/Bu3wr/EWAx5aygMAw2g13kGYApzw2MlTrDmFz+NNJh1YOsnoK1wS1wE2hljN0A6Vs1NeeeWV+0C2izT20JGyDum5YVhMOKEsulCLlcnv+fen1UWgVmPi6WjwX8+98MILn+K2HKzDHN7ECoJ9/G0Gpp2/OSanikkdpmDnafXcXwve7ejR3IIcfImuRgN6ceS9lzAh8lnaSt22xopOLa/dcsfCP89By0eNL00Eq1PzqPeiXg81LCPnASuiUo4p/yFmsyciaWwwNc/sOWNUjCp0Qabll19+mZbnMFBGZDFmpUdjt6obZbkVg36WUIXbIRGz9+W3Hu9tz9Mz936hUYRodbv30nHcu3btGpDC1LAUxHHWBWnotuDVImMixNFsqSBMTYYSyCqhRktOleu55nK6oh6ClULACNhxJiYNyn4z6hlHB7bXNuneDe690AKiCxKmwdKxB/sN6fBCRMTl5WWzm/JzzKPJpjp2bnRM49pKOCnPM4Q1XpUS3R2u19R1BmnAoL5UD6gwXaPDPHjPU45cszzLWZ4/r4FC34u+/qBrULlIJFRZySNm6O755zcNaSIzZOebcwre/T+DsX9Kkf1ziYnlGt7th7VDtvpq89SW9+35w7ncP6jw509tCIz9zxXXoFyzI84OS1PevOf/+0dNqixBDGv/PKKTra7z70ud2eDTtWtT7sW1/w9zQyGe9YC2SiG/V0wpX5F5E/IQmtv+EX6EHyD8BszHWNWT50nGAAAAAElFTkSuQmCC";
    
    /**
     * Counter shared by every instance, used only below API 17, where createViewId hands out
     * values from it starting at 1.
     */
    private final static AtomicInteger nextViewId = new AtomicInteger(1);
    
    /**
     * Lazily filled caches, so each image is decoded at most once while decoding succeeds; destroy
     * recycles both.
     */
    private Bitmap bottomGuideIcon = null;
    private Bitmap topGuideIcon = null;
    
    // 按钮容器高度
    protected int baseHeight;
    // 滑动控件
    protected ShakeScrollView scrollView = null;
    /**
     * Outer listener that receives the callbacks this widget relays; a null argument to
     * setShakeScrollListener leaves the previous one in place.
     */
    private ShakeScrollView.ShakeScrollListener scrollListener = null;
    /**
     * Gets jump(1) after a scroll completes and jump(2) on a tap of the button container; as with
     * scrollListener, a null argument to the setter is ignored.
     */
    private OnJumpListener jumpListener = null;
    // 文字部分view
    private TextView mainTextView = null;
    protected TextView subTextView = null;
    // 引导图
    private ImageView bottomGuideView = null;
    private ImageView topGuideView = null;
    // 按钮部分容器
    protected RelativeLayout buttonContainer = null;
    // 按钮上面的文字容器
    protected RelativeLayout textContainer = null;
    // 箭头，0：右边，2：左边
    private ImageView arrowOne = null;
    private ImageView arrowTwo = null;
    private ImageView arrowThree = null;
    /**
     * Rotated among the three arrow views by arrowAnimator, so each view shows each bitmap in
     * turn.
     */
    private Bitmap arrowBitmapOne = null;
    private Bitmap arrowBitmapTwo = null;
    private Bitmap arrowBitmapThree = null;
    // 指定id：View.generateViewId从api 17增加。
    protected final int viewId = createViewId();
    // 动画相关
    private ValueAnimator arrowAnimator = null;
    /**
     * Assigned inside a Runnable posted to bottomGuideView, so it stays null until that Runnable
     * has run on the UI thread.
     */
    private ObjectAnimator guideRotateAnimator = null;

    /**
     * Null when the one-argument constructor is used; every read goes through getConfig, which
     * supplies a default config in that case.
     */
    private volatile ShakeScrollConfig config = null;
    
    // 是否向右滑动过
    private volatile boolean hasMovedRight = false;

    private volatile boolean initialized = false;
    
    /**
     * -1 means onInit has not yet arrived; setShakeScrollListener replays the stored value only
     * when it differs from -1.
     */
    private volatile double initDegree = -1;

    /**
     * Stores config before addWidgetViews because every build step reads sizes, texts and types
     * from it.
     */
    public ShakeScrollWidget(Context context, ShakeScrollConfig config) {
        super(context);
        this.config = config;
        this.initialized = false;
        Log.i(LOG_TAG, "config:" + config);
        addWidgetViews(context);
    }

    /**
     * Skips null and already recycled bitmaps, and catches a failure per bitmap so one error does
     * not stop the rest from being recycled.
     */
    private static void recycleBitmaps(Bitmap... bitmaps) {
        for(Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                try {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    // 箭头动画
    private void startArrowAnimation() {
        // Counts 0 to 10 linearly over 1000 ms and repeats forever. The update listener swaps
        // images only at values 3, 6 and 9, which gives three phases per second.
        arrowAnimator = ValueAnimator.ofInt(0, 10);
        arrowAnimator.setDuration(1000);
        arrowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        arrowAnimator.setInterpolator(new LinearInterpolator());
        arrowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The views and bitmaps are all created in addArrows before the animator starts,
                // so this guard matters mainly after destroy or when decoding returned null.
                if (arrowOne == null || arrowTwo == null || arrowThree == null
                        || arrowBitmapOne == null || arrowBitmapTwo == null
                        || arrowBitmapThree == null) {
                    return;
                }
                // Updates arrive once per animation frame, so a value can be reported more than
                // once; setting the same bitmaps again changes nothing visible.
                final int current = (Integer) animation.getAnimatedValue();
                // Trace from the start state One/Two/Three: at 3 the views show Two/Three/One, at
                // 6 Three/One/Two, and at 9 they are back to One/Two/Three, ready for the next
                // repeat.
                if (current == 3) {
                    arrowOne.setImageBitmap(arrowBitmapTwo);
                    arrowTwo.setImageBitmap(arrowBitmapThree);
                    arrowThree.setImageBitmap(arrowBitmapOne);
                } else if (current == 6) {
                    arrowOne.setImageBitmap(arrowBitmapThree);
                    arrowTwo.setImageBitmap(arrowBitmapOne);
                    arrowThree.setImageBitmap(arrowBitmapTwo);
                } else if (current == 9) {
                    arrowOne.setImageBitmap(arrowBitmapOne);
                    arrowTwo.setImageBitmap(arrowBitmapTwo);
                    arrowThree.setImageBitmap(arrowBitmapThree);
                }
            }
        });
        arrowAnimator.start();
    }
    
    /**
     * This configured width drives the arrow margins, the text left margin, the text container
     * width and the distance cutoff in onScrollDistance.
     */
    private int getContainerWidth() {
        return getConfig().getWidgetWidth();
    }

    /**
     * Decodes only while the cache is null, so a failed decode (null result) is tried again on the
     * next call.
     */
    private Bitmap getGuideIconBottomIcon() {
        if (bottomGuideIcon == null) {
            bottomGuideIcon = ImageUtils.base64ToBitmap(buttonIconData);
        }
        return bottomGuideIcon;
    }

    private Bitmap getGuideIconTopIcon() {
        if (topGuideIcon == null) {
            topGuideIcon = ImageUtils.base64ToBitmap(rotateIconData);
        }
        return topGuideIcon;
    }
    
    /**
     * Sizes an arrow from config, falling back to 16 x 25 dp when a value is zero or negative, and
     * pins it to the right edge, vertically centered, in the text container.
     */
    private void layoutArrow(ImageView arrow, int index, ViewGroup container) {
        arrow.setScaleType(ImageView.ScaleType.FIT_XY);
        int width = getConfig().getArrowWidth();
        if (width <= 0) {
            width = ImageUtils.dip2px(getContext(), 16f);
        }
        int height = getConfig().getArrowHeight();
        if (height <= 0) {
            height = ImageUtils.dip2px(getContext(), 25f);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        int offset = getConfig().getArrowMargin();
        if (offset <= 0) {
            offset = ImageUtils.dip2px(getContext(), 15f);
        }

        // Arrows are spaced leftward by index. For example, with a width of 1000 px and an offset
        // of 45 px, index 0 gets a right margin of 80, index 1 gets 125 and index 2 gets 170, so
        // arrowThree is the leftmost.
        params.rightMargin = (int)(getContainerWidth() * 0.08) + index * offset;
        addChildSafely(container, arrow, params);
    }
    
    /**
     * Places the second guide image above the bottom guide image, centered horizontally and
     * measured from the widget's bottom edge.
     */
    private void addTopGuideIcon(Context context) {
        if (getGuideIconBottomIcon() == null) {
            return;
        }
        // Guide icon type 1 turns both guide images off; type 3 shows them but hides them on the
        // first scroll state change.
        if (getConfig().getShakeScrollGuideIconType() == 1) {
            return;
        }
        // Needs buttonContainer, because the margin below reads its layout params; addWidgetViews
        // runs addButton first.
        if (buttonContainer != null) {
            if (topGuideView == null) {
                topGuideView = new ImageView(context);
            }
            int guideIconMargin = resolveGuideIconMargin(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ImageUtils.dip2px(context, 55), ImageUtils.dip2px(context, 21));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // Stacks on top of the bottom guide's offset plus 37 dp and 5 dp more. At three pixels
            // per dp with defaults that is 201 + 108 + 111 + 15 + 183 = 618 px.
            layoutParams.bottomMargin = baseHeight + guideIconMargin + ImageUtils.dip2px(context, 37)
                    + ImageUtils.dip2px(context, 5) + ((LayoutParams) buttonContainer.getLayoutParams()).bottomMargin;
            topGuideView.setImageBitmap(getGuideIconTopIcon());
            topGuideView.setScaleType(ImageView.ScaleType.FIT_XY);
            addChildSafely(this, topGuideView, layoutParams);
        }
    }

    /**
     * Adds the lower guide image just above the button container and starts its rocking rotation.
     */
    private void addBottomGuideIcon(Context context) {
        if (getGuideIconTopIcon() == null) {
            return;
        }
        if (getConfig().getShakeScrollGuideIconType() == 1) {
            return;
        }
        if (bottomGuideView == null) {
            bottomGuideView = new ImageView(context);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ImageUtils.dip2px(context, 37), ImageUtils.dip2px(context, 47));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int guideIconMargin = resolveGuideIconMargin(context);
        // Sits the guide icon margin above the button's top edge, because the container's bottom
        // margin plus baseHeight reaches that edge. Unlike the top guide, this method does not
        // check buttonContainer for null before reading it.
        layoutParams.bottomMargin = baseHeight + guideIconMargin + ((LayoutParams) buttonContainer.getLayoutParams()).bottomMargin;
        Log.d(LOG_TAG, baseHeight + "__" + guideIconMargin + "__" + ((LayoutParams) buttonContainer.getLayoutParams()).bottomMargin);
        bottomGuideView.setImageBitmap(getGuideIconBottomIcon());
        bottomGuideView.setScaleType(ImageView.ScaleType.FIT_XY);
        addChildSafely(this, bottomGuideView, layoutParams);
        // The animator is built in a posted Runnable, so it starts on the UI thread once the view
        // processes its queue rather than during construction.
        bottomGuideView.post(new Runnable() {
            @Override
            public void run() {
                // With four evenly spaced keyframes, the view turns to 45 degrees, holds there and
                // turns back, each taking roughly a third of the 2000 ms cycle, repeating forever.
                guideRotateAnimator = ObjectAnimator.ofFloat(bottomGuideView, "rotation", 0.0F, 45F, 45F, 0.0F);
                guideRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                guideRotateAnimator.setDuration(2000);
                guideRotateAnimator.start();
            }
        });
    }

    /**
     * Frees cached drawing bitmaps of the given views, ignoring nulls and catching errors per view
     * so the rest still run.
     */
    private static void destroyDrawingCaches(View... views) {
        for(View view : views) {
            if (view != null) {
                try {
                    view.destroyDrawingCache();
                } catch (Throwable th) {
                    th.printStackTrace();
                }
            }
        }
    }

    /**
     * Gives the ID that arrowThree carries and the text views reference with LEFT_OF, so it must
     * differ from the other IDs in the same layout.
     */
    private static int createViewId() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        }
        int viewId;
        int nextId;
        // Compare-and-set retries until this thread is the one that advances the counter, so
        // concurrent callers never get the same value.
        do {
            viewId = nextViewId.get();
            nextId = viewId + 1;
            // Keeps IDs within 1..16777215. For example, when the counter holds 16777215 that
            // value is returned and the counter resets to 1.
            if (nextId > 16777215) {
                nextId = 1;
            }
        } while(!nextViewId.compareAndSet(viewId, nextId));

        return viewId;
    }

    /**
     * Only an exact 0 falls back to 36 dp; unlike the button and arrow settings, a negative
     * configured margin is used as given.
     */
    private int resolveGuideIconMargin(Context context) {
        int guideIconMargin = getConfig().getGuideIconMargin();
        if (guideIconMargin == 0) {
            guideIconMargin = ImageUtils.dip2px(context, 36);
        }
        return guideIconMargin;
    }
    
    // 页面复位
    protected void resetUi() {
        try {
            if (buttonContainer != null && getContext() != null) {
                buttonContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        // Read inside the Runnable, so the highlight colour is taken when the post
                        // runs rather than when resetUi was called.
                        int bgColor = getConfig().getBackgroundHighLightColor();
                        GradientDrawable bgGdStdUnSel = ImageUtils.createRectangleDrawable(bgColor,
                                                    bgColor, 0, ImageUtils.dip2px(getContext(), 33.5f));
                        buttonContainer.setBackground(bgGdStdUnSel);
                    }
                });
            }
            // 停止箭头动画
            if (arrowAnimator != null) {
                // Cancelling leaves the animator object, so destroy can still find it and remove
                // its listeners later.
                arrowAnimator.cancel();
            }
            // 设为不可见
            if (arrowOne != null) {
                // Arrows become INVISIBLE rather than GONE, so they keep their space and the text
                // views aligned LEFT_OF arrowThree do not move.
                arrowOne.post(new Runnable() {
                    @Override
                    public void run() {
                        arrowOne.setVisibility(View.INVISIBLE);
                    }
                });
            }
            if (arrowTwo != null) {
                arrowTwo.post(new Runnable() {
                    @Override
                    public void run() {
                        arrowTwo.setVisibility(View.INVISIBLE);
                    }
                });
            }
            if (arrowThree != null) {
                arrowThree.post(new Runnable() {
                    @Override
                    public void run() {
                        arrowThree.setVisibility(View.INVISIBLE);
                    }
                });
            }
        } catch (Throwable th) {
            Log.e(LOG_TAG, "updateUI error", th);
        }
    }

    /**
     * 销毁
     * 1. 清除容器
     * 2. scrollView 销毁，停止动画，回收图片
     */
    public void destroy() {
        // Tears down in order: empty the button container and destroy the scroll view, cancel the
        // animators, clear the movement flag, drop drawing caches, then recycle the bitmaps. The
        // views themselves stay attached to this widget.
        try {
            if (scrollView != null) {
                // 清除容器
                if (buttonContainer != null && buttonContainer.getChildCount() > 0
                        && buttonContainer.getChildAt(0) != null) {
                    buttonContainer.getChildAt(0).setVisibility(View.GONE);
                    buttonContainer.removeAllViews();
                }
                scrollView.destroy();
            }
            // 动画
            if (arrowAnimator != null) {
                arrowAnimator.cancel();
                // Removing the update listener lets the inner listener, which holds a reference to
                // this widget, be released along with the animator.
                arrowAnimator.removeAllUpdateListeners();
                arrowAnimator = null;
            }
            if (guideRotateAnimator != null) {
                guideRotateAnimator.cancel();
                guideRotateAnimator = null;
            }
            // state
            hasMovedRight = false;
            // drawing caches
            destroyDrawingCaches(scrollView, mainTextView, subTextView, bottomGuideView, topGuideView,
                    buttonContainer, textContainer);
            // bitmaps
            recycleBitmaps(arrowBitmapOne, arrowBitmapTwo, arrowBitmapThree, topGuideIcon, bottomGuideIcon);
        } catch (Throwable th) {
            Log.e(LOG_TAG, "destroy error");
        }
    }

    /**
     * Creates a default ShakeScrollConfig on first use when none was given, so callers never see
     * null.
     */
    protected ShakeScrollConfig getConfig() {
        if (this.config == null) {
            this.config = new ShakeScrollConfig();
        }
        return this.config;
    }

    /**
     * Reads the config value; the scroll view received its own copy in addScrollView, so later
     * config changes do not reach it.
     */
    public int getDegreeA() {
        return getConfig().getDegreeA();
    }

    public int getDegreeB() {
        return getConfig().getDegreeB();
    }

    /**
     * Returns -1 until the scroll view has reported onInit.
     */
    public double getInitDegree() {
        return initDegree;
    }

    /**
     * Returns 0 when no scroll view has been created.
     */
    public double getMaxRightRelativeDegree() {
        if (scrollView != null) {
            return scrollView.getMaxRightRelativeDegree();
        }
        return 0;
    }

    /**
     * Same value that addScrollView copied into the scroll view at build time.
     */
    public int getScrollTotalTime() {
        return getConfig().getScrollTotalTime();
    }

    /**
     * 23% of the configured width; for example, a width of 1000 px gives 230 px.
     */
    protected int getTextMarginLeft() {
        return (int)(getContainerWidth() * 0.23);
    }

    /**
     * Hides the widget right away when called on the main thread and otherwise posts the change.
     * The scroll view's icon is cleared immediately on the calling thread in both cases.
     */
    public void invisibleAndClear() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setVisibility(View.INVISIBLE);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.INVISIBLE);
                }
            });
        }
        if (scrollView != null) {
            scrollView.clearIcon();
        }
    }

    /**
     * 添加箭头
     * @param context
     * @param arrowParent
     */
    protected void addArrows(Context context, ViewGroup arrowParent) {
        // 创建组件
        if (arrowOne == null) {
            // Views and bitmaps are created only when missing, so calling this again reuses them;
            // addChildSafely then skips views already in the parent.
            arrowOne = new ImageView(context);
        }
        if (arrowTwo == null) {
            arrowTwo = new ImageView(context);
        }
        if (arrowThree == null) {
            arrowThree = new ImageView(context);
            // Only arrowThree, the leftmost arrow, carries viewId; both text views are laid out
            // LEFT_OF it so text stops before the arrows.
            arrowThree.setId(viewId);
        }
        // 创建箭头
        if (arrowBitmapOne == null) {
            // A failed decode leaves the field null, which makes the animator's update listener
            // return early on every frame.
            arrowBitmapOne = ImageUtils.base64ToBitmap(scrollHintIconData);
        }
        if (arrowBitmapTwo == null) {
            arrowBitmapTwo = ImageUtils.base64ToBitmap(guideIconData);
        }
        if (arrowBitmapThree == null) {
            arrowBitmapThree = ImageUtils.base64ToBitmap(scrollBallIconData);
        }
        
        // 设置箭头
        arrowOne.setImageBitmap(arrowBitmapOne);
        arrowTwo.setImageBitmap(arrowBitmapTwo);
        arrowThree.setImageBitmap(arrowBitmapThree);

        // Index 0, 1 and 2 map to arrowOne, arrowTwo and arrowThree, and layoutArrow turns the
        // index into the right-margin step.
        for (int arrowIndex = 0; arrowIndex < 3; arrowIndex++) {
            if (arrowIndex == 0) {
                layoutArrow(arrowOne, arrowIndex, arrowParent);
            } else if (arrowIndex == 1) {
                layoutArrow(arrowTwo, arrowIndex, arrowParent);
            } else {
                layoutArrow(arrowThree, arrowIndex, arrowParent);
            }
        }

        // 启动箭头动画
        startArrowAnimation();
    }

    /**
     * Creates or reuses the rounded container that all button content lives in, anchored to the
     * widget's bottom with configurable margins.
     */
    protected void addButton(Context context) {
        Log.d(LOG_TAG, "addButtonContainer");
        if (buttonContainer == null) {
            buttonContainer = new RelativeLayout(context);
        }
        // The configured height can only raise baseHeight above its 67 dp default, never lower it.
        if(getConfig().getScrollButtonHeight() > baseHeight) {
            baseHeight = getConfig().getScrollButtonHeight();
        }
        // bound
        int leftMargin = getConfig().getButtonLeftMargin();
        // Zero or negative margins mean "use the default": 24 dp left and right and 61 dp at the
        // bottom.
        if (leftMargin <= 0) {
            leftMargin = ImageUtils.dip2px(context, 24);
        }
        int rightMargin = getConfig().getButtonRightMargin();
        if (rightMargin <= 0) {
            rightMargin = ImageUtils.dip2px(context, 24);
        }
        int bottomMargin = getConfig().getButtonBottomMargin();
        if (bottomMargin <= 0) {
            bottomMargin = ImageUtils.dip2px(context, 61);
        }
        Log.d(LOG_TAG, "rightMargin:" + rightMargin + "   leftMargin:"+ leftMargin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                baseHeight);
        layoutParams.rightMargin = rightMargin;
        layoutParams.leftMargin = leftMargin;
        layoutParams.bottomMargin = bottomMargin;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addChildSafely(this, buttonContainer, layoutParams);

        // Initial translucent grey fill; resetUi later replaces it with the configured highlight
        // colour.
        GradientDrawable bgGdStdUnSel = ImageUtils.createRectangleDrawable(Color.parseColor("#CC424242"),
                Color.parseColor("#CC424242"), 0, ImageUtils.dip2px(context, 33.5f));
        buttonContainer.setBackground(bgGdStdUnSel);
        buttonContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jump type 1 disables tap-to-jump; jump type 2 keeps taps but addScrollView turns
                // scrolling off.
                if (jumpListener != null && getConfig().getShakeScrollJumpType() != 1) {
                    jumpListener.jump(2);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        // Adds nothing beyond the superclass; the arrow animator is already running from
        // construction, and pausing is left to pause and resume.
        super.onAttachedToWindow();
    }

    /**
     * Pure relay: the widget itself does not use the degree values.
     */
    @Override
    public void onDegreeChanged(double maxRightDistance, double relativeDegree) {
        if (scrollListener != null) {
            scrollListener.onDegreeChanged(maxRightDistance, relativeDegree);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onInit(double initDegree) {
        // Stored before relaying so that a listener set later still receives the value through
        // setShakeScrollListener.
        this.initDegree = initDegree;
        if (scrollListener != null) {
            scrollListener.onInit(initDegree);
        }
    }

    /**
     * Relays first, then resets the bar, then reports jump(1), so the outer listener sees
     * completion before the jump.
     */
    @Override
    public void onScrollComplete() {
        if (scrollListener != null) {
            scrollListener.onScrollComplete();
        }
        // 重置UI
        resetUi();
        if (jumpListener != null) {
            jumpListener.jump(1);
        }
    }

    /**
     * Drops every distance report until onScrollStateChanged has seen MOVE_RIGHT; the outer
     * listener gets no distance events before that either.
     */
    @Override
    public void onScrollDistance(final int distance, int maxDistance) {
        // 向右移动过，需要执行动画
        if (!hasMovedRight){
            return;
        }
        try {
            if (scrollListener != null) {
                scrollListener.onScrollDistance(distance, maxDistance);
            }
            // The relay has already happened, so missing views only skip the text animation.
            if (textContainer == null || buttonContainer == null
                    || mainTextView == null || subTextView == null) {
                return;
            }
            // Distances beyond the configured width are ignored rather than clamped, leaving the
            // last layout in place.
            final int remainW = getContainerWidth() - distance;
            if (remainW < 0) {
                return;
            }
            // 更新UI
            textContainer.post(new Runnable() {
                @Override
                public void run() {
                    Log.d(LOG_TAG, "dis" + distance + "wid:" + remainW);
                    // Example: with a width of 1000 px and a distance of 300, the left margin
                    // becomes 230 - 300 = -70 and the container width 700, so the text slides left
                    // and is clipped by the shrinking container.
                    int textLeftMargin = -distance + getTextMarginLeft();
                    ViewGroup.LayoutParams p = textContainer.getLayoutParams();
                    ((RelativeLayout.LayoutParams)mainTextView.getLayoutParams()).leftMargin = textLeftMargin;
                    ((RelativeLayout.LayoutParams)subTextView.getLayoutParams()).leftMargin = textLeftMargin;
                    // Resizing the container's own params needs setLayoutParams; the text views'
                    // params are changed in place, so they need requestLayout.
                    p.width = remainW;
                    textContainer.setLayoutParams(p);
                    mainTextView.requestLayout();
                    subTextView.requestLayout();
                }
            });
        } catch (Throwable th) {
            Log.i(LOG_TAG, "onScrollDistance error", th);
        }
    }

    /**
     * Sets the movement flag before relaying, so distance events that follow this state are
     * processed.
     */
    @Override
    public void onScrollStateChanged(ShakeScrollState state) {
        try {
            if (state == ShakeScrollState.MOVE_RIGHT) {
                // 向右移动
                hasMovedRight = true;
            }
            if (scrollListener != null) {
                scrollListener.onScrollStateChanged(state);
            }
            // 隐藏手机指引
            if (getConfig().getShakeScrollGuideIconType() == 3) {
                // Posts the hide only when the view is not already GONE, avoiding a new post on
                // every state change.
                if (topGuideView != null && topGuideView.getVisibility() != View.GONE) {
                    topGuideView.post(new Runnable() {
                        @Override
                        public void run() {
                            topGuideView.setVisibility(View.GONE);
                        }
                    });
                }
                if (bottomGuideView != null && bottomGuideView.getVisibility() != View.GONE) {
                    bottomGuideView.post(new Runnable() {
                        @Override
                        public void run() {
                            bottomGuideView.setVisibility(View.GONE);
                        }
                    });
                }
                // Stopping the rotation here keeps the hidden guide from animating.
                if (guideRotateAnimator != null) {
                    guideRotateAnimator.cancel();
                }
            }
        } catch (Throwable th) {
            Log.e(LOG_TAG, "onScrollStateChanged error", th);
        }
    }

    /**
     * Forwards to the scroll view; a no-op before addScrollView has run.
     */
    public void pause() {
        if (scrollView != null) {
            scrollView.pause();
        }
    }

    /**
     * 添加唤起文本
     * @param context
     * @param textParent
     */
    protected void addMainText(Context context, ViewGroup textParent) {
        // The TextView is created even when the scroll view is missing, but it is only added to
        // the parent when the scroll view exists.
        if (mainTextView == null) {
            mainTextView = new TextView(context);
        }
        if (scrollView == null) {
            return;
        }
        // 创建组件
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Starts the text one ball radius left of 23% of the width; onScrollDistance later
        // overwrites this margin without subtracting the radius.
        layoutParams.leftMargin = getTextMarginLeft() - scrollView.getScrollBallRadius();
        // Example: a 201 px bar gives a top margin of 30 px.
        layoutParams.topMargin = (int)(baseHeight * 0.15);
        layoutParams.addRule(RelativeLayout.LEFT_OF, viewId);
        mainTextView.setMaxLines(1);
        mainTextView.setEllipsize(TextUtils.TruncateAt.END);
        mainTextView.setText(getConfig().getMainContent());
        mainTextView.setTextColor(Color.parseColor("#FFFFFF"));
        mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        addChildSafely(textParent, mainTextView, layoutParams);
    }

    /**
     * Forwards to the scroll view; a no-op before addScrollView has run.
     */
    public void resume() {
        if (scrollView != null) {
            scrollView.resume();
        }
    }
    
    /**
     * Fills the button container from the right, leaving out one ball radius of the configured
     * width; the scroll view must already exist because its radius is read here.
     */
    protected void addTextContainer(Context context) {
        if (textContainer == null) {
            textContainer = new RelativeLayout(context);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                getContainerWidth() - scrollView.getScrollBallRadius(),
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addChildSafely(buttonContainer, textContainer, layoutParams);
    }

    /**
     * Null is ignored, so an existing listener cannot be cleared through this setter.
     */
    public void setOnJumpListener(OnJumpListener jumpListener) {
        if (jumpListener == null) {
            return;
        }
        this.jumpListener = jumpListener;
    }

    /**
     * Null is ignored, so an existing listener cannot be cleared through this setter.
     */
    public void setShakeScrollListener(ShakeScrollView.ShakeScrollListener scrollListener) {
        if (scrollListener == null) {
            return;
        }
        this.scrollListener = scrollListener;
        // Replays an onInit that arrived before registration, so the new listener does not miss
        // the starting degree.
        if (initDegree != -1) {
            this.scrollListener.onInit(initDegree);
        }
    }
    
    /**
     * 添加功能ScrollView
     * @param context
     */
    protected void addScrollView(Context context) {
        // 真正的ScrollView
        if (scrollView == null) {
            // Built once from config values; later calls reuse it and only re-add it and reapply
            // its settings.
            scrollView = new ShakeScrollView(context,  getConfig().getScrollIcon(),
                    getConfig().getSensorType(), getConfig().isEnableOrientationInitDegreeProtect(),
                    getConfig().isEnableOrientationMinXProtect(), getConfig().isEnableOrientationMinYProtect());
        }
        // Without a container the scroll view exists but is neither laid out nor wired to this
        // listener.
        if (buttonContainer == null) {
            return;
        }
        // 创建组件
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int)(baseHeight * 0.9));
        // Takes 90% of baseHeight, centered vertically, with 4 dp side insets.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.leftMargin = ImageUtils.dip2px(context, 4);
        layoutParams.rightMargin = ImageUtils.dip2px(context, 4);
        addChildSafely(buttonContainer, scrollView, layoutParams);
        // Routes all scroll events into this widget's overrides before any outer listener sees
        // them.
        scrollView.setShakeScrollListener(this);
        scrollView.setDegreeA(getConfig().getDegreeA());
        scrollView.setDegreeB(getConfig().getDegreeB());
        scrollView.setScrollTotalTime(getConfig().getScrollTotalTime());
        // Jump type 2 turns off scrolling; taps on the container still report jump(2).
        if (getConfig().getShakeScrollJumpType() == 2) {
            // 不滑动
            scrollView.setNeedScroll(false);
        }
    }
    
    /**
     * 添加副唤起文本
     * @param context
     * @param textParent
     */
    protected void addSubText(Context context, ViewGroup textParent) {
        // Created even when the scroll view is missing, but added to the parent only after the
        // check below.
        if (subTextView == null) {
            subTextView = new TextView(context);
        }
        if (scrollView == null) {
            return;
        }
        // 创建组件
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Same starting indent as the main text, so both lines shift together in onScrollDistance.
        layoutParams.leftMargin = getTextMarginLeft() - scrollView.getScrollBallRadius();
        // Example: a 201 px bar gives 31 px (31.356 truncated).
        layoutParams.bottomMargin = (int)(baseHeight * 0.156);
        layoutParams.topMargin = 2;
        layoutParams.addRule(RelativeLayout.LEFT_OF, viewId);
        subTextView.setText(getConfig().getSubContent());
        subTextView.setMaxLines(1);
        subTextView.setEllipsize(TextUtils.TruncateAt.END);
        subTextView.setTextColor(Color.parseColor("#FFFFFF"));
        subTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        addChildSafely(textParent, subTextView, layoutParams);
    }

    /**
     * Adds the child only when the parent exists and does not yet contain it, so repeated build
     * calls leave existing children alone; a null parent is only logged.
     */
    protected void addChildSafely(ViewGroup parent, View child, RelativeLayout.LayoutParams layoutParams) {
        if (parent != null && parent.indexOfChild(child) == -1) {
            parent.addView(child, layoutParams);
        } else {
            Log.d(LOG_TAG, "is already add ");
        }
    }

    /**
     * Order matters: baseHeight is set first, the button container is created before anything that
     * is added to it or reads its margins, the scroll view before the text container (which needs
     * its radius), and the text container before the arrows and labels it hosts.
     */
    protected void addWidgetViews(Context context) {
        Log.d(LOG_TAG, "addWidgetView");
        // 默认按钮高度
        baseHeight = ImageUtils.dip2px(context, 67);
        addButton(context);
        addScrollView(getContext());
        addTextContainer(getContext());
        addBottomGuideIcon(getContext());
        addTopGuideIcon(getContext());
        addArrows(getContext(), textContainer);
        addMainText(getContext(), textContainer);
        addSubText(getContext(), textContainer);
    }

    /**
     * Without a config, every build step reads the default config created by getConfig.
     */
    public ShakeScrollWidget(Context context) {
        super(context);
        addWidgetViews(context);
    }

    /**
     * Only initializes the RelativeLayout; unlike the other two constructors it adds no child
     * views, so the fields holding views stay null.
     */
    public ShakeScrollWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShakeScrollWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
