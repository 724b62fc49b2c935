/*
 * Holds the settings for one video (name, URL, optional headers, cover, looping, resume and wifi
 * auto-play flags), filled in through the nested Builder and turned into a VideoInfo by build().
 * The constructor settles the final URL. When the header map has at least one entry, the first
 * entry's value in insertion order replaces the URL. Otherwise a null or empty URL becomes an
 * empty string.
 */
package app.video;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class VideoInfo {
     public String name;
     public String url;
      /**
       * Its insertion order matters, because the constructor takes the value of the first entry as
       * the URL.
       */
      public LinkedHashMap<String, String>  headers;
     public boolean resumable;

    public String getCover() {
        return cover;
    }

    public String cover;
     public boolean looping;//是否循环播放
     public boolean wifiAutoPlay;

     public boolean isWifiAutoPlay() {
          return wifiAutoPlay;
     }

     public String getUrl() {
          return url;
     }

     public boolean isLooping() {
          return looping;
     }

     /**
      * Copies every builder field, then picks the URL. Example: headers {a=x, b=y} give url "x"
      * whatever builder.url holds. Null headers, or an empty map with a null url, give "".
      */
     public VideoInfo(Builder builder) {
          name=Builder.getName(builder);
          url=Builder.getUrl(builder);
          headers=Builder.getHeaders(builder);
          resumable=Builder.isResumable(builder);
          cover=Builder.getCover(builder);
          looping=Builder.isLooping(builder);
          wifiAutoPlay=Builder.isWifiAutoPlay(builder);
          if(headers!=null){
               Iterator<String> iterator = headers.keySet().iterator();
               // Only the first key is read, and the early return skips the empty-URL
               // normalisation below.
               if (iterator.hasNext()) {
                    String key = iterator.next();
                    setUrl(headers.get(key));
                    return;
               }
          }
          setUrl(!TextUtils.isEmpty(url)?url:"");
     }
     public void setUrl(String url) {
          this.url = url;
     }

     public static Builder builder() {
          return new Builder();
     }


     public void setLooping(boolean looping) {
          this.looping = looping;
     }

     /**
      * Mutable builder whose setters return this for chaining; the static getters let the
      * VideoInfo constructor read a given builder's fields.
      */
     public static class Builder {
          public String name;
          public String url;
          public LinkedHashMap<String, String> headers;
          public boolean resumable;
          public String cover;

          public static String getCover(Builder builder) {
               return builder.cover;
          }

          public VideoInfo.Builder setCover(String cover) {
               this.cover = cover;
               return this;
          }

          public boolean looping;
          public boolean wifiAutoPlay;

          public static String getName(Builder builder) {
               return builder.name;
          }
          public static String getUrl(Builder builder) {
               return builder.url;
          }
          /**
           * Returns the raw map type, which the constructor assigns unchecked; the built VideoInfo
           * holds this same map instance, not a copy.
           */
          public static LinkedHashMap getHeaders(Builder builder) {
               return builder.headers;
          }

          public static boolean isResumable(Builder builder) {
               return builder.resumable;
          }

          public static boolean isLooping(Builder builder) {
               return builder.looping;
          }

          public static boolean isWifiAutoPlay(Builder builder) {
               return builder.wifiAutoPlay;
          }

          public Builder setWifiAutoPlay(boolean wifiAutoPlay) {
               this.wifiAutoPlay = wifiAutoPlay;
               return this;
          }

          public Builder setLooping(boolean looping) {
               this.looping = looping;
               return this;
          }


          public Builder setUrl(String url) {
               this.url = url;
               return this;
          }

          /**
           * Each call creates a new VideoInfo from the builder's current values, so one builder
           * can produce several differently configured infos.
           */
          public VideoInfo  build() {
               return new VideoInfo(this);
          }

          public Builder setName(String name) {
               this.name = name;
               return this;
          }
          public Builder setResumable(boolean resumable) {
               this.resumable = resumable;
               return this;
          }


     }
}
