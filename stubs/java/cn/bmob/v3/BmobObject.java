// Stand-in for the Bmob backend SDK, whose real package loads a native library that cannot run
// in Robolectric. A plain base class for the objects the backend stores.
package cn.bmob.v3;

/**
 * No objectId or save methods here, unlike the SDK's BmobObject.
 */
public class BmobObject {
}
