/*
 * Runs the upload path in a JUnit temp directory and checks validate's null, size and extension
 * rules. convertFileUploadDtoList turns MultipartFiles into FileDtos with UUID-based names.
 * FileUpload.multiUpload then writes each file under the upload path, pairing dtos and files by
 * position, and FileUtils.getResource reads a stored file back.
 */
package com.spring.eco.global.utils.file;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.spring.eco.global.error.exception.FileUploadException.UploadErrorCode;
import com.spring.eco.global.error.exception.ImageNotFound;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

class FileUtilsTest {

    @Test
    void uploadWritesEachFileUnderItsUuidName(@TempDir Path dir) throws Exception {
        MultipartFile[] files = {new MockMultipartFile("f", "사진.JPG", "image/jpeg", new byte[] {1, 2, 3}),
                new MockMultipartFile("f", "doc.pdf", "application/pdf", "pdf".getBytes())};
        // The sub directory does not exist yet, so the upload itself must create it.
        String uploadPath = dir.resolve("sub").toString();
        List<FileDto> dtos = FileUtils.convertFileUploadDtoList(files, uploadPath);

        new FileUpload().multiUpload(dtos, files, uploadPath);

        FileDto jpg = dtos.get(0);
        // The stored name is the UUID plus the lowercased extension, so a photo uploaded as .JPG
        // lands as uuid.jpg and the original name is not kept on disk.
        assertThat(jpg.getFileFullName()).isEqualTo(jpg.getUuid() + ".jpg");
        assertThat(jpg.getFileSize()).isEqualTo(3);
        assertThat(Files.readAllBytes(dir.resolve("sub").resolve(jpg.getFileFullName()))).containsExactly(1, 2, 3);
        assertThat(FileUtils.getResource(uploadPath + "/" + dtos.get(1).getFileFullName()).getInputStream().readAllBytes())
                .isEqualTo("pdf".getBytes());
        // A missing file of any type surfaces as ImageNotFound.
        assertThatThrownBy(() -> FileUtils.getResource(uploadPath + "/none.pdf")).isInstanceOf(ImageNotFound.class);
        // Two dtos but only one file is a count mismatch and is rejected with
        // IllegalArgumentException.
        assertThatThrownBy(() -> new FileUpload().multiUpload(dtos, new MultipartFile[] {files[0]}, uploadPath))
                .isInstanceOf(IllegalArgumentException.class);
    }

    @Test
    void validate() {
        // A size of exactly MAX_FILE_SIZE passes and one byte more fails. The extension check
        // ignores case, as PDF shows, and applies only when an allowed list is passed, which is
        // why exe passes here.
        FileUtils.validate(FileDto.builder("u", "a.PDF", "PDF").fileSize(FileUpload.MAX_FILE_SIZE).build(), FileUpload.ALLOWED_FILE_EXTENSION);
        FileUtils.validate(FileDto.builder("u", "a.exe", "exe").build());

        assertThatThrownBy(() -> FileUtils.validate(null)).hasMessage("파일이 존재하지 않습니다.");
        assertThatThrownBy(() -> FileUtils.validate(FileDto.builder("u", "a.pdf", "pdf").fileSize(FileUpload.MAX_FILE_SIZE + 1).build()))
                .hasMessage(UploadErrorCode.MAX_FILE_SIZE_EXCEEDED.getMessage());
        assertThatThrownBy(() -> FileUtils.validate(FileDto.builder("u", "a.exe", "exe").build(), FileUpload.ALLOWED_FILE_EXTENSION))
                .hasMessage(UploadErrorCode.NOT_ALLOWED_FILE_EXTENSION.getMessage());
    }
}
