/*
 * Drives a Camera2 camera behind the texture view. Once the view's surface texture exists,
 * openCamera picks the first camera facing the wanted way, sizes the preview and a one-image JPEG
 * reader, and opens the device; onOpened leads to createSession, and onConfigured leads to
 * startPreview. The device, session and image reader are shared fields that closeCamera releases
 * and nulls, so preview and capture calls do nothing or report an error until a new session is
 * configured. Results from the background thread are posted to the main looper before a listener
 * sees them.
 */
package nvf.photo.once.view.camera2;

import android.app.Activity;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Camera2 preview in an AutoFitTextureView. The camera opens when the texture is ready and closes
 * when it goes; each preview frame's face count goes to the FaceDetectListener, a still JPEG is
 * written to the cache folder and its path reported; failures go to the CameraErrorListener.
 * Camera work runs on a background thread, listeners are called on the main thread.
 */
public class CameraHelper {

    /**
     * Reached only through reportError, for failures in opening, configuring, previewing,
     * capturing or saving; it carries no detail of which step failed.
     */
    public interface CameraErrorListener {
        void onCameraError();
    }

    /**
     * Both callbacks are posted to the main looper from the background thread.
     */
    public interface FaceDetectListener {
        void onPhotoTaken(String path);

        /**
         * hasFaces is faceCount > 0, sent once per completed preview frame, so it fires at the
         * preview frame rate.
         */
        void onFaceDetected(boolean hasFaces, int faceCount);
    }

    /**
     * Cap for the preview size, 2,073,600 pixels; JPEG sizes are picked with no cap.
     */
    private static final int MAX_PREVIEW_PIXELS = 1920 * 1080;

    private final Activity activity;
    private final AutoFitTextureView textureView;
    private final CameraManager manager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Started in the constructor and stopped only by stopBackgroundThread; device, session and
     * image callbacks all run on it.
     */
    private final HandlerThread backgroundThread = new HandlerThread("camera");
    private final Handler backgroundHandler;
    private CameraErrorListener errorListener;
    private FaceDetectListener faceListener;
    /**
     * Flipped by switchCamera and matched against LENS_FACING in openCamera.
     */
    private int facing = CameraCharacteristics.LENS_FACING_FRONT;
    /**
     * Read each time startPreview or takePicture builds a request, so a change applies to the next
     * request built.
     */
    private boolean flashOn;
    /**
     * Copied unchanged into JPEG_ORIENTATION of each still capture.
     */
    private int sensorOrientation;
    /**
     * Highest face-detect mode the camera lists, sent with every preview request.
     */
    private int faceDetectMode;
    private Size previewSize;
    private CameraDevice device;
    private CameraCaptureSession session;
    private ImageReader imageReader;
    /**
     * Made in createSession from the view's texture; preview requests target it.
     */
    private Surface previewSurface;

    /**
     * The thread must be started before getLooper, which returns null for a thread that is not
     * alive.
     */
    public CameraHelper(Activity activity, AutoFitTextureView textureView) {
        this.activity = activity;
        this.textureView = textureView;
        manager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        // Ties the camera's life to the texture's: open when available, close when destroyed.
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                openCamera();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // Returning true tells the view no more rendering happens on this texture after
                // this call.
                closeCamera();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public void setCameraErrorListener(CameraErrorListener listener) {
        errorListener = listener;
    }

    public void setFaceDetectListener(FaceDetectListener listener) {
        faceListener = listener;
    }

    private void openCamera() {
        try {
            // The first id whose lens faces the wanted way is used, and the return below ends the
            // search; if none matches, an error is reported after the loop.
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                if (characteristics.get(CameraCharacteristics.LENS_FACING) != facing) {
                    continue;
                }
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // Integer.MAX_VALUE as cap makes this the largest JPEG size.
                Size jpegSize = largest(map.getOutputSizes(ImageFormat.JPEG), Integer.MAX_VALUE);
                // For example, from 1280x720, 1920x1080 and 3840x2160 the preview gets 1920x1080,
                // the largest not over the cap.
                previewSize = largest(map.getOutputSizes(SurfaceTexture.class), MAX_PREVIEW_PIXELS);
                // The sensor is landscape and the screen portrait: the view takes the turned ratio.
                textureView.setAspectRatio(previewSize.getHeight(), previewSize.getWidth());
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                // Face-detect mode constants rise from OFF through SIMPLE to FULL, so the maximum
                // is the richest supported mode; lists {0, 1} give 1.
                for (int mode : characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES)) {
                    faceDetectMode = Math.max(faceDetectMode, mode);
                }
                // One image at most; savePicture takes it with acquireLatestImage and closes it.
                imageReader = ImageReader.newInstance(jpegSize.getWidth(), jpegSize.getHeight(), ImageFormat.JPEG, 1);
                imageReader.setOnImageAvailableListener(this::savePicture, backgroundHandler);
                // Opening is asynchronous; the callbacks below run on the background handler. A
                // missing camera permission shows up as the SecurityException caught below.
                manager.openCamera(id, new CameraDevice.StateCallback() {
                    @Override
                    public void onOpened(CameraDevice camera) {
                        // Stored before createSession, which builds the session on this device.
                        device = camera;
                        createSession();
                    }

                    @Override
                    public void onDisconnected(CameraDevice camera) {
                        // A disconnect releases everything without reporting an error.
                        closeCamera();
                    }

                    @Override
                    public void onError(CameraDevice camera, int error) {
                        closeCamera();
                        reportError();
                    }
                }, backgroundHandler);
                return;
            }
            // No camera faces the wanted way.
            reportError();
        } catch (CameraAccessException | SecurityException e) {
            reportError();
        }
    }

    /** The largest size of at most maxPixels pixels. */
    private static Size largest(Size[] sizes, int maxPixels) {
        // best starts as the first size and is replaced only by a size within maxPixels and
        // strictly larger, so among equal areas the first seen wins. The array must hold at least
        // one size.
        Size best = sizes[0];
        for (Size size : sizes) {
            int pixels = size.getWidth() * size.getHeight();
            if (pixels <= maxPixels && pixels > best.getWidth() * best.getHeight()) {
                best = size;
            }
        }
        return best;
    }

    private void createSession() {
        SurfaceTexture texture = textureView.getSurfaceTexture();
        // Without this the camera would fill the texture's default buffer size instead of
        // previewSize.
        texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
        previewSurface = new Surface(texture);
        try {
            // Camera2 requests may only target surfaces given at session creation, so both the
            // preview and the JPEG reader are listed here.
            device.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession captureSession) {
                            // Stored before startPreview, which returns at once while session is
                            // null.
                            session = captureSession;
                            startPreview();
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession captureSession) {
                            // The session field stays null, so later preview and capture calls do
                            // nothing or report an error.
                            reportError();
                        }
                    }, backgroundHandler);
        } catch (CameraAccessException e) {
            reportError();
        }
    }

    /** Repeats preview frames with face detection, the flash lit as a torch while it is on. */
    public void startPreview() {
        // Also called by toggleFlash; before a session exists only the flash flag matters, and it
        // is read once onConfigured calls this.
        if (session == null) {
            return;
        }
        try {
            CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.addTarget(previewSurface);
            builder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, faceDetectMode);
            // TORCH keeps the flash lit through the preview rather than firing once.
            builder.set(CaptureRequest.FLASH_MODE, flashOn ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            // A new repeating request replaces the previous one, so calling this again swaps the
            // flash mode without stopping the preview.
            session.setRepeatingRequest(builder.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(CameraCaptureSession captureSession, CaptureRequest request, TotalCaptureResult result) {
                    Face[] faces = result.get(CaptureResult.STATISTICS_FACES);
                    // STATISTICS_FACES can be absent from a result, which counts as zero faces.
                    int count = faces == null ? 0 : faces.length;
                    mainHandler.post(() -> faceListener.onFaceDetected(count > 0, count));
                }
            }, backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            reportError();
        }
    }

    public void stopPreview() {
        if (session == null) {
            return;
        }
        try {
            // The session stays open, so startPreview can resume it.
            session.stopRepeating();
        } catch (CameraAccessException | IllegalStateException e) {
            reportError();
        }
    }

    /** One still JPEG into the image reader; savePicture writes it out. */
    public void takePicture() {
        // Unlike startPreview, a missing session here is reported as an error.
        if (session == null) {
            reportError();
            return;
        }
        try {
            CaptureRequest.Builder builder = device.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            builder.addTarget(imageReader.getSurface());
            // Uses the sensor orientation alone; the device's current rotation is not taken into
            // account.
            builder.set(CaptureRequest.JPEG_ORIENTATION, sensorOrientation);
            // SINGLE fires the flash once for this capture.
            builder.set(CaptureRequest.FLASH_MODE, flashOn ? CaptureRequest.FLASH_MODE_SINGLE : CaptureRequest.FLASH_MODE_OFF);
            // No capture callback is given; the picture arrives only through the image reader's
            // listener.
            session.capture(builder.build(), null, backgroundHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            reportError();
        }
    }

    private void savePicture(ImageReader reader) {
        Image image = reader.acquireLatestImage();
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        // The bytes are copied out before close, since the image's buffer is no longer valid once
        // the image is closed.
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        image.close();
        // Named by the current time in milliseconds, written to the cache folder.
        File file = new File(activity.getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            // On a failed write only an error is reported; no path is sent.
            reportError();
            return;
        }
        mainHandler.post(() -> faceListener.onPhotoTaken(file.getAbsolutePath()));
    }

    /** Turns the flash on or off and returns whether it is on now. */
    public boolean toggleFlash() {
        // The flag flips first so startPreview builds its request with the new flash mode.
        flashOn = !flashOn;
        startPreview();
        return flashOn;
    }

    public void switchCamera() {
        // Flips between front and back; if the texture is not available yet,
        // onSurfaceTextureAvailable opens the new camera later.
        facing = facing == CameraCharacteristics.LENS_FACING_FRONT
                ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT;
        closeCamera();
        if (textureView.isAvailable()) {
            openCamera();
        }
    }

    /**
     * Closes session, then device, then reader, nulling each, so a second call does nothing and
     * later preview calls see no session.
     */
    public void closeCamera() {
        if (session != null) {
            session.close();
            session = null;
        }
        if (device != null) {
            device.close();
            device = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    public void stopBackgroundThread() {
        // quitSafely lets messages already queued run before the looper stops; join then waits for
        // the thread to end.
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag that join cleared.
            Thread.currentThread().interrupt();
        }
    }

    private void reportError() {
        // Errors from the background thread reach the listener on the main thread.
        mainHandler.post(() -> errorListener.onCameraError());
    }
}
