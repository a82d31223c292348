/*
 * Posts a hand-built multipart body with one file part to the upload action and checks that the
 * page names the file and gives its size.
 */
package com.zennotec.summer.web.multipart;

import static org.junit.Assert.assertTrue;

import com.zennotec.summer.example.ExampleServer.Browser;

import org.junit.Test;

/**
 * A multipart upload, parsed by ParameterWrapperFilter, reaches the logic through
 * getUploadFiles.
 */
public class UploadTest {

    @Test
    public void uploadedFileReachesLogic() throws Exception {
        // The part content "hello upload" is 12 bytes; the CRLF before the closing boundary
        // belongs to the delimiter, not the data, so the page reports 12.
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.txt\"\r\n"
                + "Content-Type: text/plain\r\n\r\nhello upload\r\n--XyZ--\r\n";
        String page = new Browser().send("/case.do?action=upload", "multipart/form-data; boundary=XyZ",
                body.getBytes("UTF-8"));
        assertTrue(page, page.contains("uploaded a.txt 12"));
    }
}
