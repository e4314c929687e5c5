// Stand-in for androidx.activity.result.PickVisualMediaRequest: what the photo/video picker is asked for.
package androidx.activity.result

import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia

class PickVisualMediaRequest(val mediaType: PickVisualMedia.VisualMediaType)
