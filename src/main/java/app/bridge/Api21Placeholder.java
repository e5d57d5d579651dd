/*
 * Empty class, marked deprecated and limited to API level 21 or newer.
 */
package app.bridge;

import androidx.annotation.RequiresApi;

@Deprecated
@RequiresApi(api = 21)
public class Api21Placeholder {}
