/*
 * Single-method callback receiving an int lay and a bkImage string.
 */
package app.gallery;

public interface SelectionCallback {
 void onItemSelected(int lay, String bkImage);
}
