/*
 * OnClick picks one permission by API level and requests it with code 1. The answer returns to
 * onRequestPermissionsResult, which goes on only when the host is a PermissionActivity. The view
 * fields are filled by ButterKnife once the layout is inflated.
 */
package com.ak41.mp3player.ui.activity.permission.child;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.ak41.mp3player.R;
import com.ak41.mp3player.ui.activity.permission.OpenMainRunnable;
import com.ak41.mp3player.ui.activity.permission.PermissionActivity;

/**
 * The permission page: its button asks for the audio storage permission, and a grant opens
 * MainActivity.
 */
public class FragmentPermission1 extends Fragment {
    public ImageView imgBground;
    public TextView tv_content;
    public Button btnCheckPer;

    /**
     * An empty marker interface; it declares no callbacks.
     */
    public interface OnFragmentInteractionListener {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_permission1, container, false);
        // ButterKnife.bind attaches this fragment's bindings to the freshly inflated view.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Android 13 and later ask for READ_MEDIA_AUDIO, older releases for WRITE_EXTERNAL_STORAGE,
     * the same permission PermissionActivity checks.
     */
    public void OnClick(View view) {
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_AUDIO
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Fragment.requestPermissions routes the answer to this fragment's
        // onRequestPermissionsResult rather than to the activity's.
        requestPermissions(new String[]{permission}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, matching the single permission asked. An empty array, as
        // on a cancelled prompt, does nothing, and so does a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && getActivity() instanceof PermissionActivity) {
            // Runs at once on the current thread, not posted.
            new OpenMainRunnable((PermissionActivity) getActivity()).run();
        }
    }
}
