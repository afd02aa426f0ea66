// Stand-in for the RxPermissions library (com.github.tbruyelle:rxpermissions, package
// com.tbruyelle.rxpermissions2), which is not served from Maven Central. A small replacement over
// the platform permission check and request: request(...) emits true when every permission is
// granted, false otherwise, then completes.
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayDeque;
import java.util.Queue;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissionsStandIn";

    private final Fragment owner;

    public RxPermissions(@NonNull Fragment fragment) {
        this.owner = fragment;
    }

    /** Emits one value: true if all permissions are (or become) granted. Works from any thread. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            if (allGranted(owner.requireContext(), permissions)) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            // Fragment transactions and the system prompt belong on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (emitter.isDisposed()) return;
                if (!owner.isAdded()) {
                    emitter.onNext(false);
                    emitter.onComplete();
                    return;
                }
                requestFragment().ask(permissions, emitter);
            });
        });
    }

    private PermissionRequestFragment requestFragment() {
        FragmentManager fragmentManager = owner.getChildFragmentManager();
        PermissionRequestFragment fragment =
                (PermissionRequestFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionRequestFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Headless fragment that asks the platform and hands the answer to the waiting emitter. */
    public static class PermissionRequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        private final Queue<ObservableEmitter<Boolean>> waiting = new ArrayDeque<>();

        public PermissionRequestFragment() {
        }

        void ask(String[] permissions, ObservableEmitter<Boolean> emitter) {
            waiting.add(emitter);
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) return;
            ObservableEmitter<Boolean> emitter = waiting.poll();
            if (emitter == null) return;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
