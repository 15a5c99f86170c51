package com.weldenia.puzzlegame;

import android.app.Application;
import android.net.Uri;

import com.beardedhen.androidbootstrap.TypefaceProvider;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

public class DefaultApplicationClass extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the icon sets before any activity starts, so Bootstrap views can use them.
        TypefaceProvider.registerDefaultIconSets();

        // The image.server setting (a base such as http://127.0.0.1:8089) sends every picture
        // request to that host, keeping its path. Without it Picasso stays as it is.
        final String imageServer = System.getProperty("image.server");
        if (imageServer != null) {
            final Uri base = Uri.parse(imageServer);
            Picasso.setSingletonInstance(new Picasso.Builder(this)
                    .requestTransformer(new Picasso.RequestTransformer() {
                        @Override
                        public Request transformRequest(Request request) {
                            return request.buildUpon().setUri(request.uri.buildUpon()
                                    .scheme(base.getScheme())
                                    .encodedAuthority(base.getEncodedAuthority())
                                    .build()).build();
                        }
                    })
                    .build());
        }
    }
}
