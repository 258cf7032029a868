package invoice.template

/**
 * One feed row holding post, comment, reply and like data. Every field, including counts and
 * dates, is stored as nullable text and nothing is parsed or validated.
 */
class Newsfeedmain_data {
    var serviceid: String? = null
    var postid: String? = null
    /**
     * postid1 is a separate value from postid. Setting one never changes the other.
     */
    var postid1: String? = null
    var name: String? = null
    var clientid: String? = null
    var staffid: String? = null
    var postcomment: String? = null
    var postlike: String? = null
    var postreply: String? = null
    var content: String? = null
    var visible: String? = null
    var title: String? = null
    var mastertype: String? = null
    var subtype: String? = null
    var createdate: String? = null
    var commentid: String? = null
    var commentedate: String? = null
    var comment: String? = null
    var commentname: String? = null
    var likedate: String? = null
    /**
     * Counts are kept as text, so a caller must convert them, for example "12".toInt() gives 12.
     * Empty or non-numeric text is stored unchanged.
     */
    var likecount: String? = null

    // Aliases of the plain accessors, named with a numeric suffix
    fun getServiceid1(): String? {
        // The trailing 1 keeps these names from clashing with the getServiceid/setServiceid that
        // Kotlin already generates for the property. Both read the same backing field.
        return serviceid
    }

    fun setServiceid1(serviceid1: String?) {
        // The alias setters write the property itself, so serviceid and getServiceid1 always
        // agree.
        serviceid = serviceid1
    }

    fun getClientid1(): String? {
        return clientid
    }

    fun setClientid1(clientid1: String?) {
        clientid = clientid1
    }

    fun getName1(): String? {
        return name
    }

    fun setName1(name1: String?) {
        name = name1
    }

    fun getStaffid1(): String? {
        return staffid
    }

    fun setStaffid1(staffid1: String?) {
        staffid = staffid1
    }

    fun getPostcomment1(): String? {
        return postcomment
    }

    fun setPostcomment1(postcomment1: String?) {
        postcomment = postcomment1
    }

    fun getPostreply1(): String? {
        return postreply
    }

    fun setPostreply1(postreply1: String?) {
        postreply = postreply1
    }

    fun getPostlike1(): String? {
        return postlike
    }

    fun setPostlike1(postlike1: String?) {
        postlike = postlike1
    }

    fun getContent1(): String? {
        return content
    }

    fun setContent1(content1: String?) {
        content = content1
    }

    /**
     * These explicit setters only store the value, so they behave exactly like plain properties.
     * Any string or null is accepted.
     */
    var paging: String? = null
        set(paging) {
            field = paging
        }
    var totalcount: String? = null
        set(totalcount) {
            field = totalcount
        }
    var servicename: String? = null
        set(servicename) {
            field = servicename
        }
    var photo: String? = null
        set(photo) {
            field = photo
        }
    var liked: String? = null
        set(liked) {
            field = liked
        }
    var audio: String? = null
        set(audio) {
            field = audio
        }
    var video: String? = null
        set(video) {
            field = video
        }
    var commentcount: String? = null
        set(traffic) {
            field = traffic
        }
    var replyid: String? = null
        set(replyid) {
            field = replyid
        }
    var replieddate: String? = null
        set(replieddate) {
            field = replieddate
        }
    var repliedname: String? = null
        set(repliedname) {
            field = repliedname
        }
    var replycount: String? = null
        set(replycount) {
            field = replycount
        }
    var commentphoto: String? = null
        set(commentphoto) {
            field = commentphoto
        }
    var replyphoto: String? = null
        set(replyphoto) {
            field = replyphoto
        }
    var lastcommentvenid: String? = null
        set(lastcommentvenid) {
            field = lastcommentvenid
        }
    var lastcommentstaffid: String? = null
        set(lastcommentstaffid) {
            field = lastcommentstaffid
        }
    var lastcommentclientid: String? = null
        set(lastcommentclientid) {
            field = lastcommentclientid
        }
    var lastupdate: String? = null
        set(lastupdate) {
            field = lastupdate
        }
    var lastreplystaffid: String? = null
        set(lastreplystaffid) {
            field = lastreplystaffid
        }
    var lastreplyclientid: String? = null
        set(lastreplyclientid) {
            field = lastreplyclientid
        }
    var lastreplyvenid: String? = null
        set(lastreplyvenid) {
            field = lastreplyvenid
        }
    var replycontent: String? = null
        set(replycontent) {
            field = replycontent
        }
    var img: String? = null
        set(img) {
            field = img
        }
    var thumpimg: String? = null
        set(thumpimg) {
            field = thumpimg
        }
    var filename: String? = null
        set(filename) {
            field = filename
        }
    /**
     * bytes holds text, not a byte array.
     */
    var bytes: String? = null
        set(bytes) {
            field = bytes
        }

    /**
     * venid is declared below this getter. Declaration order does not matter for member
     * properties.
     */
    fun getVenid1(): String? {
        return venid
    }

    fun setVenid1(venid1: String?) {
        venid = venid1
    }

    var venid: String? = null

    /**
     * The 2 here is only the alias suffix added to postid, not an index.
     */
    fun getPostid2(): String? {
        return postid
    }

    fun setPostid2(postid2: String?) {
        postid = postid2
    }

    /**
     * The name is the property postid1 plus the alias suffix 1. It reads postid1, not postid.
     */
    fun getPostid11(): String? {
        return postid1
    }

    fun setPostid11(postid11: String?) {
        postid1 = postid11
    }

    fun getVisible1(): String? {
        return visible
    }

    fun setVisible1(visible1: String?) {
        visible = visible1
    }

    fun getTitle1(): String? {
        return title
    }

    fun setTitle1(title1: String?) {
        title = title1
    }

    fun getMastertype1(): String? {
        return mastertype
    }

    fun setMastertype1(mastertype1: String?) {
        mastertype = mastertype1
    }

    fun getSubtype1(): String? {
        return subtype
    }

    fun setSubtype1(subtype1: String?) {
        subtype = subtype1
    }

    fun getCreatedate1(): String? {
        return createdate
    }

    fun setCreatedate1(createdate1: String?) {
        createdate = createdate1
    }

    fun getCommentid1(): String? {
        return commentid
    }

    fun setCommentid1(commentid1: String?) {
        commentid = commentid1
    }

    fun getCommentedate1(): String? {
        return commentedate
    }

    fun setCommentedate1(commentedate1: String?) {
        commentedate = commentedate1
    }

    fun getComment1(): String? {
        return comment
    }

    fun setComment1(comment1: String?) {
        comment = comment1
    }

    fun getCommentname1(): String? {
        return commentname
    }

    fun setCommentname1(commentname1: String?) {
        commentname = commentname1
    }

    fun getLikedate1(): String? {
        return likedate
    }

    fun setLikedate1(likedate1: String?) {
        likedate = likedate1
    }

    fun getLikecount1(): String? {
        return likecount
    }

    fun setLikecount1(likecount1: String?) {
        likecount = likecount1
    }

    /**
     * The aliases for paging and the later properties go through the explicit setters above, which
     * store the value unchanged.
     */
    fun getPaging1(): String? {
        return paging
    }

    fun setPaging1(paging1: String?) {
        paging = paging1
    }

    fun getTotalcount1(): String? {
        return totalcount
    }

    fun setTotalcount1(totalcount1: String?) {
        totalcount = totalcount1
    }

    fun getServicename1(): String? {
        return servicename
    }

    fun setServicename1(servicename1: String?) {
        servicename = servicename1
    }

    fun getPhoto1(): String? {
        return photo
    }

    fun setPhoto1(photo1: String?) {
        photo = photo1
    }

    fun getLiked1(): String? {
        return liked
    }

    fun setLiked1(liked1: String?) {
        liked = liked1
    }

    fun getAudio1(): String? {
        return audio
    }

    fun setAudio1(audio1: String?) {
        audio = audio1
    }

    fun getVideo1(): String? {
        return video
    }

    fun setVideo1(video1: String?) {
        video = video1
    }

    /**
     * Returns the text stored through the setter whose parameter is named traffic.
     */
    fun getCommentcount1(): String? {
        return commentcount
    }

    fun setCommentcount1(commentcount1: String?) {
        commentcount = commentcount1
    }

    fun getReplyid1(): String? {
        return replyid
    }

    fun setReplyid1(replyid1: String?) {
        replyid = replyid1
    }

    fun getReplieddate1(): String? {
        return replieddate
    }

    fun setReplieddate1(replieddate1: String?) {
        replieddate = replieddate1
    }

    fun getRepliedname1(): String? {
        return repliedname
    }

    fun setRepliedname1(repliedname1: String?) {
        repliedname = repliedname1
    }

    fun getReplycount1(): String? {
        return replycount
    }

    fun setReplycount1(replycount1: String?) {
        replycount = replycount1
    }

    fun getCommentphoto1(): String? {
        return commentphoto
    }

    fun setCommentphoto1(commentphoto1: String?) {
        commentphoto = commentphoto1
    }

    fun getReplyphoto1(): String? {
        return replyphoto
    }

    fun setReplyphoto1(replyphoto1: String?) {
        replyphoto = replyphoto1
    }

    fun getLastcommentvenid1(): String? {
        return lastcommentvenid
    }

    fun setLastcommentvenid1(lastcommentvenid1: String?) {
        lastcommentvenid = lastcommentvenid1
    }

    fun getLastcommentstaffid1(): String? {
        return lastcommentstaffid
    }

    fun setLastcommentstaffid1(lastcommentstaffid1: String?) {
        lastcommentstaffid = lastcommentstaffid1
    }

    fun getLastcommentclientid1(): String? {
        return lastcommentclientid
    }

    fun setLastcommentclientid1(lastcommentclientid1: String?) {
        lastcommentclientid = lastcommentclientid1
    }

    fun getLastupdate1(): String? {
        return lastupdate
    }

    fun setLastupdate1(lastupdate1: String?) {
        lastupdate = lastupdate1
    }

    fun getLastreplystaffid1(): String? {
        return lastreplystaffid
    }

    fun setLastreplystaffid1(lastreplystaffid1: String?) {
        lastreplystaffid = lastreplystaffid1
    }

    fun getLastreplyclientid1(): String? {
        return lastreplyclientid
    }

    fun setLastreplyclientid1(lastreplyclientid1: String?) {
        lastreplyclientid = lastreplyclientid1
    }

    fun getLastreplyvenid1(): String? {
        return lastreplyvenid
    }

    fun setLastreplyvenid1(lastreplyvenid1: String?) {
        lastreplyvenid = lastreplyvenid1
    }

    fun getReplycontent1(): String? {
        return replycontent
    }

    fun setReplycontent1(replycontent1: String?) {
        replycontent = replycontent1
    }

    fun getImg1(): String? {
        return img
    }

    fun setImg1(img1: String?) {
        img = img1
    }

    fun getThumpimg1(): String? {
        return thumpimg
    }

    fun setThumpimg1(thumpimg1: String?) {
        thumpimg = thumpimg1
    }

    fun getFilename1(): String? {
        return filename
    }

    fun setFilename1(filename1: String?) {
        filename = filename1
    }

    fun getBytes1(): String? {
        return bytes
    }

    fun setBytes1(bytes1: String?) {
        bytes = bytes1
    }
}
