// Stand-in for the spots-dialog library (not served here): CommonFunction only declares a field of
// this type.
package dmax.dialog;

public class SpotsDialog {
}
