/*
 * Inherits every behavior of FragmentPermission1 and only declares its own empty listener
 * interface.
 */
package com.ak41.mp3player.ui.activity.permission.child;

/**
 * A second permission page with the same views and button as FragmentPermission1;
 * PermissionActivity implements its listener but adds only the first page.
 */
public class FragmentPermission3 extends FragmentPermission1 {
    public interface OnFragmentInteractionListener {
    }
}
