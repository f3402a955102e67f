/*
 * Static helpers for file attachments: they choose an icon or an image flag from a file name's
 * extension, compute a hex MD5 text for a file, read a whole file into a byte array, join a
 * thought id and checksum into a key, format byte counts for display, and check size and
 * free-space limits. getFileIcon and isImageFile both rely on getExtension, which returns the
 * lower-cased text after the last dot. The class holds no mutable state, since its fields are
 * constants and the private constructor prevents instances, so the methods can be called in any
 * order.
 */
package com.lormebex.ui.support;

import com.lormebex.Messages;
import com.lormebex.colors.ImageManager;
import com.lormebex.core.util.LogHelper;
import com.lormebex.data.database.H2Connector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

import lombok.SneakyThrows;

import org.apache.commons.io.FileSystemUtils;
import org.eclipse.swt.graphics.Image;

public final class AttachmentUtils {
    
    /**
     * 100 MiB, that is 100 * 1024 * 1024 = 104,857,600 bytes; the int product fits before it is
     * widened to long, and isLargeFile compares file lengths against it.
     */
    public static final long SIZE_LIMIT_BYTES = 100 * 1024 * 1024;
    public static final String messageOne = Messages.AttachmentHelper_0;
    public static final String messageTwo = Messages.AttachmentHelper_1;
    
    //--------------------------------------------------------------------------
    
    private AttachmentUtils() {}

    //--------------------------------------------------------------------------
    
    /** 
     * Get icon for file - based on file name / extension. 
     */
    public static Image getFileIcon(final String fileName) {
        
        // The generic page icon is loaded first and stays the result when the name is null or
        // contains no dot at all.
        ImageManager imageController = ImageManager.getInstance();
        Image fileImage = imageController.getImage("icons/files/page_white.png");
        
        if (fileName != null) {
            String fileExtension = AttachmentUtils.getExtension(fileName);
            if (fileExtension != null) {
                
                // The extension arrives lower-cased, so "REPORT.PDF" matches "pdf"; jpg and jpeg
                // share one icon, while xml and mp3 map to icons not named after an extension.
                if (fileExtension.equals("7z")) {
                    fileImage = imageController.getImage("icons/files/file_extension_7z.png");
                } else if (fileExtension.equals("ai")) {
                    fileImage = imageController.getImage("icons/files/file_extension_ai.png");
                } else if (fileExtension.equals("bin")) {
                    fileImage = imageController.getImage("icons/files/file_extension_bin.png");
                } else if (fileExtension.equals("bmp")) {
                    fileImage = imageController.getImage("icons/files/file_extension_bmp.png");
                } else if (fileExtension.equals("crd")) {
                    fileImage = imageController.getImage("icons/files/file_extension_crd.png");
                } else if (fileExtension.equals("divx")) {
                    fileImage = imageController.getImage("icons/files/file_extension_divx.png");
                } else if (fileExtension.equals("dll")) {
                    fileImage = imageController.getImage("icons/files/file_extension_dll.png");
                } else if (fileExtension.equals("dmg")) {
                    fileImage = imageController.getImage("icons/files/file_extension_dmg.png");
                } else if (fileExtension.equals("doc")) {
                    fileImage = imageController.getImage("icons/files/file_extension_doc.png");
                } else if (fileExtension.equals("eps")) {
                    fileImage = imageController.getImage("icons/files/file_extension_eps.png");
                } else if (fileExtension.equals("exe")) {
                    fileImage = imageController.getImage("icons/files/file_extension_exe.png");
                } else if (fileExtension.equals("gif")) {
                    fileImage = imageController.getImage("icons/files/file_extension_gif.png");
                } else if (fileExtension.equals("gz")) {
                    fileImage = imageController.getImage("icons/files/file_extension_gz.png");
                } else if (fileExtension.equals("html")) {
                    fileImage = imageController.getImage("icons/files/file_extension_html.png");
                } else if (fileExtension.equals("jar")) {
                    fileImage = imageController.getImage("icons/files/file_extension_jar.png");
                } else if (fileExtension.equals("jpg") || fileExtension.equals("jpeg")) {
                    fileImage = imageController.getImage("icons/files/file_extension_jpg.png");
                } else if (fileExtension.equals("mdb")) {
                    fileImage = imageController.getImage("icons/files/file_extension_mdb.png");
                } else if (fileExtension.equals("mid")) {
                    fileImage = imageController.getImage("icons/files/file_extension_mid.png");
                } else if (fileExtension.equals("mov")) {
                    fileImage = imageController.getImage("icons/files/file_extension_mov.png");
                } else if (fileExtension.equals("mp4")) {
                    fileImage = imageController.getImage("icons/files/file_extension_mp4.png");
                } else if (fileExtension.equals("ogg")) {
                    fileImage = imageController.getImage("icons/files/file_extension_ogg.png");
                } else if (fileExtension.equals("pdf")) {
                    fileImage = imageController.getImage("icons/files/file_extension_pdf.png");
                } else if (fileExtension.equals("png")) {
                    fileImage = imageController.getImage("icons/files/file_extension_png.png");
                } else if (fileExtension.equals("psd")) {
                    fileImage = imageController.getImage("icons/files/file_extension_psd.png");
                } else if (fileExtension.equals("pub")) {
                    fileImage = imageController.getImage("icons/files/file_extension_pub.png");
                } else if (fileExtension.equals("rtf")) {
                    fileImage = imageController.getImage("icons/files/file_extension_rtf.png");
                } else if (fileExtension.equals("tgz")) {
                    fileImage = imageController.getImage("icons/files/file_extension_tgz.png");
                } else if (fileExtension.equals("tif")) {
                    fileImage = imageController.getImage("icons/files/file_extension_tif.png");
                } else if (fileExtension.equals("ttf")) {
                    fileImage = imageController.getImage("icons/files/file_extension_ttf.png");
                } else if (fileExtension.equals("txt")) {
                    fileImage = imageController.getImage("icons/files/file_extension_txt.png");
                } else if (fileExtension.equals("wmv")) {
                    fileImage = imageController.getImage("icons/files/file_extension_wmv.png");
                } else if (fileExtension.equals("xls")) {
                    fileImage = imageController.getImage("icons/files/file_extension_xls.png");
                } else if (fileExtension.equals("xml")) {
                    fileImage = imageController.getImage("icons/files/page_white_code_red.png");
                } else if (fileExtension.equals("zip")) {
                    fileImage = imageController.getImage("icons/files/file_extension_zip.png");
                } else if (fileExtension.equals("rar")) {
                    fileImage = imageController.getImage("icons/files/file_extension_rar.png");
                } else if (fileExtension.equals("mp3")) {
                    fileImage = imageController.getImage("icons/files/music.png");
                } else {
                    // Reached for any extension not listed above and for a name ending in a dot,
                    // where getExtension returns the empty string.
                    fileImage = imageController.getImage("icons/files/page_white.png");
                }
            }
        }
        
        return fileImage;
    }
    
    /**
     * Get file extension from file name.
     * 
     * @return lower - case extension or {@code null} if not found.
     */
    public static String getExtension(final String fileName) {
        
        // Precondition: fileName must not be null, or lastIndexOf throws NullPointerException;
        // callers in this class check first. Only the last dot counts, so "backup.tar.gz" yields
        // "gz".
        int dotPosition = fileName.lastIndexOf('.');
        // No dot, as in "README", gives null.
        if (dotPosition == -1) {
            return null;
            
        } else if (dotPosition == fileName.length() - 1) {
            // A trailing dot, as in "notes.", gives an empty string rather than null.
            return "";
            
        } else {
            return fileName.substring(dotPosition + 1).toLowerCase();
        }
    }
    
    /**
     * Check if file is image file - based on extension.
     */
    public static boolean isImageFile(final String fileName) {
        
        boolean isImageFile = false;
        
        // Only jpeg, jpg, png, gif and bmp count; a null name, a name without a dot, or any other
        // extension leaves the result false.
        if (fileName != null) {
            String extension = AttachmentUtils.getExtension(fileName);
            if (extension != null) {
                String extensionLower = extension.toLowerCase();
                if (extensionLower.equals("jpeg") || extensionLower.equals("jpg")
                        || extensionLower.equals("png") || extensionLower.equals("gif")
                        || extensionLower.equals("bmp")) {
                    
                    isImageFile = true;
                }
            }
        }
        
        return isImageFile;
    }
    
    /**
     * Create MD5 checksum for given file.
     */
    public static String md5Checksum(final File file) {
        
        StringBuilder sb = new StringBuilder();
        
        // A missing or unreadable file skips hashing entirely and ends in the logged error and
        // null return at the bottom.
        if (file.exists() && file.canRead()) {
        
        
            InputStream inputSteam = null;
            
            try {
                MessageDigest md = MessageDigest.getInstance("MD5");
                //Get file input stream for reading the file content
                inputSteam = new FileInputStream(file.getAbsoluteFile());
                // Because the file stream is wrapped, the close calls below also release the
                // underlying FileInputStream.
                inputSteam = new DigestInputStream(inputSteam, md);
    
                // Reads in 1024-byte chunks until read signals end of stream with -1; an empty
                // file stops after the first read.
                byte[] buffer = new byte[1024];
                int bytesRead = 0;
                
                do {
                    bytesRead = inputSteam.read(buffer);
                    if (bytesRead > 0) {
                        md.update(buffer, 0, bytesRead);
                    }
                } while (bytesRead != -1);
    
                // close the stream; We don't need it now.
                inputSteam.close();
                    
                //Get MD5 hash result from MessageDigest
                byte[] md5Bytes = md.digest();
                 
                // Convert the hash bytes to hex format
                for (int i = 0; i < md5Bytes.length; i++) {
                    // Adding 0x100 forces three hex digits so substring(1) keeps a zero-padded
                    // pair: byte 0x0a becomes 0x10a, then "10a", then "0a"; the 16 digest bytes
                    // give 32 characters.
                    sb.append(Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring(1));
                }
                
            } catch (NoSuchAlgorithmException noAlgorithmException) {
                // Every exception caught here is thrown before any hex digit is appended, so after
                // such a failure the method returns an empty string, not null.
                LogHelper.error("Can't create checksum - NoSuchAlgorithmException.", noAlgorithmException);
            } catch (FileNotFoundException fileNotFoundException) {
                LogHelper.error("Can't create checksum - FileNotFoundException.", fileNotFoundException);
            } catch (IOException ioException) {
                LogHelper.error("Can't create checksum - IOException.", ioException);
            } finally {
                // Closes again for the case where an exception skipped the close inside the try
                // block.
                if (inputSteam != null) {
                    try {
                        inputSteam.close();
                    } catch (IOException finallyIOException) {
                        LogHelper.error("Can't create checksum - IOException in finally block.", finallyIOException);
                    }
                }
            }
            
            return sb.toString();
            
        }
        
        LogHelper.error("Can't find or read file for checksum creation.");
        return null;
    }
    
    /**
     * Read file content to byte array.
     */
    @SneakyThrows
    public static byte[] readFileBytes(final File file) {
        // @SneakyThrows lets the IOExceptions thrown below leave the method although its signature
        // declares none, so callers are not forced to catch them. The file is memory-mapped
        // read-only and its bytes are copied into a new array sized from the channel.
        FileInputStream fStream = null;
        FileChannel fChan = null;
        long fSize;
        MappedByteBuffer mBuf;
        // A null, missing or non-regular file, such as a directory, throws IOException instead of
        // returning null.
        if (file != null && file.exists() && file.isFile()) {
            try {
                fStream = new FileInputStream(file);
                fChan = fStream.getChannel();
                fSize = fChan.size();
                mBuf = fChan.map(FileChannel.MapMode.READ_ONLY, 0, (int) fSize);

                byte[] result = new byte[(int) fSize];
                mBuf.get(result);
                return (result);
            } catch (IOException e) {
                LogHelper.error(e.getMessage(), e);
                // Rethrown after logging so the caller still receives the original failure.
                throw e;
            } finally {
                try {
                    if (fStream != null) {
                        fStream.close();
                    }
                    // Closing the stream already closed its channel, so this second close does
                    // nothing further.
                    if (fChan != null) {
                        fChan.close();
                    }
                } catch (IOException e1) {
                    LogHelper.error(e1.getMessage(), e1);
                    throw e1;
                }
            }
        } else {
            throw new IOException("Can't found the file!");
        }
    }
    
    /**
     * Create key from thought id and checksum.
     */
    public static String makeKey(final long thoughtId, final String checksum) {
        // Example: thought 42 with checksum "abc" gives "42/abc"; a null checksum is appended as
        // the text "null".
        return new StringBuilder().append(thoughtId).append("/").append(checksum).toString();
    }
    
    /**
     * Format file size.
     * 
     * @param sizeBytes - file size in bytes.
     * @return formatted size - in Byte / KB / MB / GB / TB
     */
    public static String formatSize(final long sizeBytes) {
        // Zero and negative sizes both print "0 KB" and never reach the logarithm, which is
        // undefined there.
        if (sizeBytes <= 0) {
            return "0 KB";
        }
        final String[] units = new String[] { "Byte", "KB", "MB", "GB", "TB" };
        // Unit index is the floor of the base-1024 logarithm: 1536 bytes gives
        // log10(1536)/log10(1024) ≈ 1.06, so 1, and 1536/1024 = 1.5 prints "1.5 KB"; 500 bytes
        // gives 0 and "500 Byte".
        int digitGroups = (int) (Math.log10(sizeBytes)/Math.log10(1024));
        // The pattern groups thousands and keeps at most one decimal: 1,048,000 bytes gives index
        // 1 and 1023.4375, printed as "1,023.4 KB".
        return new DecimalFormat("#,##0.#").format(sizeBytes/Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
    
    /**
     * Is given file larger than the size limit?
     * 
     * @return {@code true} if file is too large / {@code false} otherwise.
     */
    public static boolean isLargeFile(final File file) {
        boolean isTooLarge = false;
        
        if (file != null) {
            // Strictly greater, so a file of exactly 104,857,600 bytes passes; a null file counts
            // as not large, and File.length returns 0 for a file that does not exist.
            if (file.length() > AttachmentUtils.SIZE_LIMIT_BYTES) {
                isTooLarge = true;
            }
        }
        
        return isTooLarge;
    }
    
    /**
     * Check free disk space ( directory where is storage DB).
     * 
     * @param attachmentFile - file containing attachment.
     * @return {@code true} if at least twice the attachment size is free.
     */
    public static boolean hasEnoughDiskSpace(final File attachmentFile) {
        boolean hasEnoughSpace = false;
        
        try {
            H2Connector connector = H2Connector.getInstance();
            // A null database path or a null attachment leaves the result false.
            if (connector.getDatabasePath() != null) {
                if (attachmentFile != null) {
                    // max (attachment file) x 2 size must be free.
                    if (FileSystemUtils.freeSpaceKb(connector.getDatabasePath()) >= ((attachmentFile.length() / 1024) * 2)) {
                        hasEnoughSpace = true;
                    }
                }
            }
            
        } catch (Exception e) {
            // Any exception, including one from the free-space query, is logged and reported as
            // not enough space.
            LogHelper.error("Add attachment error - can't check free disk space.", e);
        }
        
        return hasEnoughSpace;
    }
}
