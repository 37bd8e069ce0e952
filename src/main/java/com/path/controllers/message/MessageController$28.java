/*
 * Turns an image Uri into a photo message and sends it. The image is scaled twice into files, once
 * with bound 1080 as the original and once with a smaller bound as the preview, and both are added
 * to a V2 PhotoPayload. A base64 JPEG thumbnail is embedded inline, the thumbnail dimensions are
 * set, and the payload is sent with one extra payload built from the original. A failure anywhere
 * is logged and reported to the user as a toast.
 */
package com.path.controllers.message;

import android.graphics.Bitmap;
import android.net.Uri;

import com.path.R;
import com.path.base.App;
import com.path.base.events.error.ErrorEvent;
import com.path.base.events.error.ErrorEvent$DisplayType;
import com.path.base.util.BaseImageUtils;
import com.path.common.util.IOUtils;
import com.path.common.util.IOUtils;
import com.path.common.util.Ln;
import com.path.common.util.commons.Base64;
import com.path.messagebase.payloads.PathPayload;
import com.path.messagebase.payloads.PathPayload.Version;
import com.path.messagebase.payloads.PhotoPayload;
import com.path.messagebase.payloads.PhotoPayload.Image;
import com.path.messagebase.payloads.PhotoPayload.Size;

import org.apache.commons.io.output.ByteArrayOutputStream;

class MessageController$28 implements Runnable {
    final MessageController messageController;
    final Uri imageUri;
    final int sourceId;

    MessageController$28(MessageController messageController, Uri imageUri, int sourceId) {
        this.messageController = messageController;
        this.imageUri = imageUri;
        this.sourceId = sourceId;
    }

    @Override
    public void run() {
        try {
            App app = App.getInstance();
            // makeSafe is called on each scaled file before a file Uri is taken from it for the
            // payload image.
            IOUtils.SafeFile originalFile = BaseImageUtils.scaleToFile(app, this.imageUri, 1080);
            originalFile.makeSafe(app);
            PhotoPayload photoPayload = new PhotoPayload();
            photoPayload.setVersion(PathPayload.Version.V2);
            PhotoPayload.Image originalImage = this.messageController.createImage(app, Uri.fromFile(originalFile.file), PhotoPayload.Size.localOriginal);
            photoPayload.addImage(originalImage);
            // The preview bound is twice the V2 thumb max edge. For example, a max edge of 100
            // would give 200, and the same bound is used for both dimensions of the inline
            // thumbnail bitmap.
            int payloadThumbMaxEdge = PhotoPayload.getPayloadThumbMaxEdge(PathPayload.Version.V2) * 2;
            IOUtils.SafeFile thumbFile = BaseImageUtils.scaleToFile(app, this.imageUri, payloadThumbMaxEdge);
            thumbFile.makeSafe(app);
            photoPayload.addImage(this.messageController.createImage(app, Uri.fromFile(thumbFile.file), PhotoPayload.Size.localPreview));
            try {
                // The thumbnail bitmap is decoded from the already scaled original file, not from
                // the source Uri.
                BaseImageUtils.BitmapWithOrientation orientedBitmap = BaseImageUtils.loadBitmapWithOrientation(originalFile.file, payloadThumbMaxEdge, payloadThumbMaxEdge, false);
                ByteArrayOutputStream stream = null;
                // The qualities tried are 25, 20, 15, 10 and 5. After the pass at 5, quality drops
                // to 0 and the loop stops, so at most five compressions run.
                int quality = 25;
                // Lower the JPEG quality until the inline thumbnail fits in 50 KB
                while (true) {
                    int length;
                    try {
                        stream = new ByteArrayOutputStream();
                        orientedBitmap.bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                        stream.flush();
                        byte[] thumbnailBytes = stream.toByteArray();
                        length = thumbnailBytes.length;
                        // Each pass overwrites the base64 photo, so the last pass's bytes remain
                        // even if they still exceed 51200 bytes after the pass at quality 5.
                        photoPayload.setBase64photo(Base64.encodeBase64String(thumbnailBytes));
                    } finally {
                        IOUtils.closeQuietly(stream);
                    }
                    quality -= 5;
                    if (length <= 51200 || quality < 5) {
                        orientedBitmap.bitmap.recycle();
                        break;
                    }
                }
            } catch (Throwable t) {
                // A thumbnail failure is only logged, and the payload is still sized and sent.
                Ln.e(t, "error while creating base64 thumb for photo payload", new Object[0]);
            }
            // The thumbnail size keeps the original image's aspect ratio within
            // MessageController.thumbMaxEdges. The first returned entry is stored as the width and
            // the second as the height.
            int[] constrainWithRatio = BaseImageUtils.scaleDimensionsToBounds(originalImage.getWidth(), originalImage.getHeight(), MessageController.thumbMaxEdges[0], MessageController.thumbMaxEdges[1]);
            photoPayload.setThumbnailWidth(constrainWithRatio[0]);
            photoPayload.setThumbnailHeight(constrainWithRatio[1]);
            PathPayload[] additionalPayloads = new PathPayload[]{this.messageController.createPhotoPayload(originalFile, originalImage)};
            // The photo is sent to conversation sourceId, with one extra payload built from
            // the original file and image.
            this.messageController.sendMessage(this.sourceId, photoPayload, additionalPayloads);
        } catch (Throwable t) {
            // If the failure happens before sendMessage, nothing is sent. The user sees the
            // image_error string as a toast.
            Ln.e(t, "error while processing photo", new Object[0]);
            this.messageController.eventBus.post(new ErrorEvent(ErrorEvent$DisplayType.toast, App.getInstance().getString(R.string.image_error)));
        }
    }
}
