/*
 * Holds one newsfeed record as nullable strings, with every value, including counts, dates and
 * ids, starting as null and kept as text. Each base property owns its own storage. The properties
 * ending in a numeric suffix have no storage and read and write a base property, so a value set
 * through either name is seen through both. No accessor checks or converts a value, so callers
 * parse counts and dates themselves and must handle null for anything not yet assigned.
 */
package invoice.template

/**
 * Has only the default no-argument constructor, so an instance is filled property by property
 * after creation.
 */
class Newsfeedmain_data {
    /**
     * Base properties here use Kotlin's default accessors; serviceid1 below reads and writes this
     * same value.
     */
    var serviceid: String? = null
    var postid: String? = null
    /**
     * A separate value from postid: postid2 aliases postid, while postid11 aliases this one.
     */
    var postid1: String? = null
    var name: String? = null
    var clientid: String? = null
    var staffid: String? = null
    var postcomment: String? = null
    /**
     * Counters such as postlike, likecount, commentcount and replycount are typed String, so
     * arithmetic or comparison needs a parse first, and null or non-numeric text has to be handled
     * at that point.
     */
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
    var likecount: String? = null

    // Aliases of the plain accessors, named with a numeric suffix
    var serviceid1: String? get() {
        return serviceid
    }

    set(serviceid1) {
        serviceid = serviceid1
    }

    var clientid1: String? get() {
        return clientid
    }

    set(clientid1) {
        clientid = clientid1
    }

    var name1: String? get() {
        return name
    }

    set(name1) {
        name = name1
    }

    var staffid1: String? get() {
        return staffid
    }

    set(staffid1) {
        staffid = staffid1
    }

    var postcomment1: String? get() {
        return postcomment
    }

    set(postcomment1) {
        postcomment = postcomment1
    }

    var postreply1: String? get() {
        return postreply
    }

    set(postreply1) {
        postreply = postreply1
    }

    var postlike1: String? get() {
        return postlike
    }

    set(postlike1) {
        postlike = postlike1
    }

    var content1: String? get() {
        return content
    }

    set(content1) {
        content = content1
    }

    /**
     * From here down, each property spells out a setter that just assigns field, which behaves the
     * same as the default setter; the getter stays default.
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
    /**
     * The setter's parameter is named traffic, but it only stores into commentcount like the
     * others.
     */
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
    /**
     * thumpimg and img are stored separately; setting one leaves the other untouched, and each has
     * its own alias further down.
     */
    var thumpimg: String? = null
        set(thumpimg) {
            field = thumpimg
        }
    var filename: String? = null
        set(filename) {
            field = filename
        }
    /**
     * bytes is kept as a String, not a byte array, so any size or content it carries is text to be
     * interpreted by the caller.
     */
    var bytes: String? = null
        set(bytes) {
            field = bytes
        }

    /**
     * This alias is declared before venid; since it has no backing field and its accessors only
     * run when called, the order has no effect on initialization.
     */
    var venid1: String? get() {
        return venid
    }

    set(venid1) {
        venid = venid1
    }

    var venid: String? = null

    /**
     * Naming is not a simple suffix here: postid2 maps to postid and postid11 maps to postid1, so
     * the two ids stay independent.
     */
    var postid2: String? get() {
        return postid
    }

    set(postid2) {
        postid = postid2
    }

    var postid11: String? get() {
        return postid1
    }

    set(postid11) {
        postid1 = postid11
    }

    var visible1: String? get() {
        return visible
    }

    set(visible1) {
        visible = visible1
    }

    var title1: String? get() {
        return title
    }

    set(title1) {
        title = title1
    }

    var mastertype1: String? get() {
        return mastertype
    }

    set(mastertype1) {
        mastertype = mastertype1
    }

    var subtype1: String? get() {
        return subtype
    }

    set(subtype1) {
        subtype = subtype1
    }

    var createdate1: String? get() {
        return createdate
    }

    set(createdate1) {
        createdate = createdate1
    }

    var commentid1: String? get() {
        return commentid
    }

    set(commentid1) {
        commentid = commentid1
    }

    var commentedate1: String? get() {
        return commentedate
    }

    set(commentedate1) {
        commentedate = commentedate1
    }

    var comment1: String? get() {
        return comment
    }

    set(comment1) {
        comment = comment1
    }

    var commentname1: String? get() {
        return commentname
    }

    set(commentname1) {
        commentname = commentname1
    }

    var likedate1: String? get() {
        return likedate
    }

    set(likedate1) {
        likedate = likedate1
    }

    /**
     * Setting likecount1 to null clears likecount as well, since both names refer to one stored
     * value.
     */
    var likecount1: String? get() {
        return likecount
    }

    set(likecount1) {
        likecount = likecount1
    }

    var paging1: String? get() {
        return paging
    }

    set(paging1) {
        paging = paging1
    }

    var totalcount1: String? get() {
        return totalcount
    }

    set(totalcount1) {
        totalcount = totalcount1
    }

    var servicename1: String? get() {
        return servicename
    }

    set(servicename1) {
        servicename = servicename1
    }

    var photo1: String? get() {
        return photo
    }

    set(photo1) {
        photo = photo1
    }

    var liked1: String? get() {
        return liked
    }

    set(liked1) {
        liked = liked1
    }

    var audio1: String? get() {
        return audio
    }

    set(audio1) {
        audio = audio1
    }

    var video1: String? get() {
        return video
    }

    set(video1) {
        video = video1
    }

    /**
     * Writes go through commentcount's explicit setter, so any logic later added to that setter
     * also applies to writes made through commentcount1.
     */
    var commentcount1: String? get() {
        return commentcount
    }

    set(commentcount1) {
        commentcount = commentcount1
    }

    var replyid1: String? get() {
        return replyid
    }

    set(replyid1) {
        replyid = replyid1
    }

    var replieddate1: String? get() {
        return replieddate
    }

    set(replieddate1) {
        replieddate = replieddate1
    }

    var repliedname1: String? get() {
        return repliedname
    }

    set(repliedname1) {
        repliedname = repliedname1
    }

    var replycount1: String? get() {
        return replycount
    }

    set(replycount1) {
        replycount = replycount1
    }

    var commentphoto1: String? get() {
        return commentphoto
    }

    set(commentphoto1) {
        commentphoto = commentphoto1
    }

    var replyphoto1: String? get() {
        return replyphoto
    }

    set(replyphoto1) {
        replyphoto = replyphoto1
    }

    var lastcommentvenid1: String? get() {
        return lastcommentvenid
    }

    set(lastcommentvenid1) {
        lastcommentvenid = lastcommentvenid1
    }

    var lastcommentstaffid1: String? get() {
        return lastcommentstaffid
    }

    set(lastcommentstaffid1) {
        lastcommentstaffid = lastcommentstaffid1
    }

    var lastcommentclientid1: String? get() {
        return lastcommentclientid
    }

    set(lastcommentclientid1) {
        lastcommentclientid = lastcommentclientid1
    }

    var lastupdate1: String? get() {
        return lastupdate
    }

    set(lastupdate1) {
        lastupdate = lastupdate1
    }

    var lastreplystaffid1: String? get() {
        return lastreplystaffid
    }

    set(lastreplystaffid1) {
        lastreplystaffid = lastreplystaffid1
    }

    var lastreplyclientid1: String? get() {
        return lastreplyclientid
    }

    set(lastreplyclientid1) {
        lastreplyclientid = lastreplyclientid1
    }

    var lastreplyvenid1: String? get() {
        return lastreplyvenid
    }

    set(lastreplyvenid1) {
        lastreplyvenid = lastreplyvenid1
    }

    var replycontent1: String? get() {
        return replycontent
    }

    set(replycontent1) {
        replycontent = replycontent1
    }

    var img1: String? get() {
        return img
    }

    set(img1) {
        img = img1
    }

    var thumpimg1: String? get() {
        return thumpimg
    }

    set(thumpimg1) {
        thumpimg = thumpimg1
    }

    var filename1: String? get() {
        return filename
    }

    set(filename1) {
        filename = filename1
    }

    /**
     * Last alias; every suffixed property in the class follows the same pass-through pattern with
     * no validation or conversion.
     */
    var bytes1: String? get() {
        return bytes
    }

    set(bytes1) {
        bytes = bytes1
    }
}
